package com.oblavel.notificationnotes.ui.activenotifications;

import activelist.ActiveNotificationsViewModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.T_2;
import androidx.lifecycle.U_2;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.NoteListBinding;

import extras.ModelExtras;

import fragments.BaseFragment;

import provider.ModelProvider;

import runtime.Checks;
import runtime.ClassRefs;
import runtime.KClassRef;

import app.notes.AppUtils;

import views.ViewLookup;

/**
 * Lists active notes. binding is non-null only between onCreateView and onDestroyView.
 */
public final class ActiveNotificationsFragment extends BaseFragment {
    public NoteListBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Checks.requireParameter(inflater, "inflater");
        U_2 viewModelStore = this.getModelStore();
        T_2 factory = this.getModelFactory();
        ModelExtras creationExtras = this.getCreationExtras();
        Checks.requireParameter(factory, "factory");
        ModelProvider viewModelProvider = new ModelProvider(viewModelStore, factory, creationExtras);
        KClassRef kClass = ClassRefs.of(ActiveNotificationsViewModel.class);
        String canonicalName = AppUtils.getCanonicalClassName(kClass);
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }

        // The key uses the same prefix as ViewModelProvider's default key, so this fragment shares
        // one ActiveNotificationsViewModel per store with any default lookup of that class.
        ActiveNotificationsViewModel viewModel = (ActiveNotificationsViewModel) viewModelProvider.get(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(2131492914, container, false);
        // Each required child view is looked up; a missing one is reported by its resource name
        int id = 2131296369;
        // The button and text view are only checked for presence. NoteListBinding keeps just the
        // root, list and empty container.
        if ((Button) ViewLookup.findChild(view, 2131296369) != null) {
            id = 2131296685;
            RecyclerView recyclerView = (RecyclerView) ViewLookup.findChild(view, 2131296685);
            if (recyclerView != null) {
                id = 2131296839;
                if ((TextView) ViewLookup.findChild(view, 2131296839) != null) {
                    id = 2131296865;
                    LinearLayout emptyContainer = (LinearLayout) ViewLookup.findChild(view, 2131296865);
                    if (emptyContainer != null) {
                        // The layout root must be a LinearLayout.
                        LinearLayout root = (LinearLayout) view;
                        binding = new NoteListBinding(root, recyclerView, emptyContainer);
                        Checks.requireValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }
        // id holds the first view found missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        called = true;
        // A fragment can outlive its view, so dropping the binding lets the old view hierarchy be
        // collected.
        this.binding = null;
    }
}
