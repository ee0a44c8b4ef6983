/*
 * Shows a list screen for this fragment. onCreateView gets the fragment-scoped
 * RemovedNotificationsViewModel, inflates the layout and checks that four required child views
 * exist. It keeps the root, the RecyclerView and a LinearLayout child in a NoteListBinding. The
 * binding is non-null only between onCreateView and onDestroyView.
 */
package com.oblavel.notificationnotes.ui.removednotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.NoteListBinding;

import removedlist.RemovedNotificationsViewModel;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

public final class RemovedNotificationsFragment extends Fragment {
    public NoteListBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewModelStore viewModelStore = this.getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras creationExtras = this.getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullParameter(factory, "factory");
        // Built from the fragment's own store, default factory and creation extras, so the
        // ViewModel is scoped to this fragment and is kept across configuration changes.
        ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, factory, creationExtras);
        String canonicalName = RemovedNotificationsViewModel.class.getCanonicalName();
        // getCanonicalName returns null for local and anonymous classes, which leaves no stable
        // key for the ViewModel.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }

        // The key uses the same prefix as ViewModelProvider.get(Class), so a lookup through that
        // method on this store returns this same instance.
        RemovedNotificationsViewModel viewModel = (RemovedNotificationsViewModel) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName), RemovedNotificationsViewModel.class);

        // attachToRoot is false because the container only supplies layout params; the fragment
        // manager attaches the returned view.
        View view = inflater.inflate(2131492915, container, false);
        // Each required child view is looked up; a missing one is reported by its resource name
        int id = 2131296369;
        // Only the presence of the Button and the TextView is checked, and neither is stored. id
        // is updated before each lookup so the exception below reports the first view that is
        // missing.
        if ((Button) ViewBindings.findChildViewById(view, 2131296369) != null) {
            id = 2131296685;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296685);
            if (recyclerView != null) {
                id = 2131296839;
                if ((TextView) ViewBindings.findChildViewById(view, 2131296839) != null) {
                    id = 2131296865;
                    LinearLayout emptyContainer = (LinearLayout) ViewBindings.findChildViewById(view, 2131296865);
                    if (emptyContainer != null) {
                        // The layout root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        LinearLayout root = (LinearLayout) view;
                        this.binding = new NoteListBinding(root, recyclerView, emptyContainer);
                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so clearing the binding releases the destroyed view
        // tree. It stays null until the next onCreateView.
        this.binding = null;
    }
}
