/*
 * Binds the main screen's layout: inflate builds the view tree and bind finds the three required
 * children by id, then wraps them with the root in one object whose getRoot returns that root.
 * When any child is missing, bind throws rather than return a partial binding.
 */
package com.oblavel.notificationnotes.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.oblavel.notificationnotes.R;

/**
 * View binding of layout activity_main: the root ConstraintLayout, the bottom
 * navigation, the floating add button and the nav host view.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final BottomNavigationView bottomNavigation;
    public final FloatingActionButton fab;
    public final View navHostFragment;

    private ActivityMainBinding(ConstraintLayout root, BottomNavigationView bottomNavigation,
            FloatingActionButton fab, View navHostFragment) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.fab = fab;
        this.navHostFragment = navHostFragment;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the inflated root unattached, so the
        // caller attaches getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View view) {
        // id is reassigned before each lookup, so on failure it still holds the id of the missing
        // view and the exception names exactly that view.
        int id = R.id.bottom_navigation;
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(view, id);
        if (bottomNavigation != null) {
            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(view, id);
            if (fab != null) {
                id = R.id.nav_host_fragment;
                View navHostFragment = ViewBindings.findChildViewById(view, id);
                if (navHostFragment != null) {
                    // The cast assumes the given view is a ConstraintLayout; any other root throws
                    // ClassCastException here even when all three children exist.
                    return new ActivityMainBinding((ConstraintLayout) view, bottomNavigation, fab, navHostFragment);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
