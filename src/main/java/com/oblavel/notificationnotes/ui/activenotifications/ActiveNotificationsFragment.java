/*
 * Shows a list screen for this fragment. onCreateView gets the fragment-scoped
 * ActiveNotificationsViewModel, inflates the layout and checks that four required child views
 * exist. It keeps the root, the RecyclerView and a LinearLayout child in a NoteListBinding. The
 * binding is non-null only between onCreateView and onDestroyView.
 */
package com.oblavel.notificationnotes.ui.activenotifications;

import activelist.ActiveNotificationsViewModel;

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

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveNotificationsFragment extends Fragment {
    public NoteListBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewModelStore viewModelStore = this.getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras creationExtras = this.getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullParameter(factory, "factory");
        // Built from the fragment's own store, default factory and creation extras, so the
        // ViewModel is scoped to this fragment and survives configuration changes along with it.
        ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, factory, creationExtras);
        String canonicalName = ActiveNotificationsViewModel.class.getCanonicalName();
        // getCanonicalName returns null for local and anonymous classes, which leaves no stable
        // key to store the ViewModel under.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }

        // The key uses the same prefix as ViewModelProvider.get(Class), so a lookup through that
        // method on this store returns this same instance.
        ActiveNotificationsViewModel viewModel = (ActiveNotificationsViewModel) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName), ActiveNotificationsViewModel.class);
        // attachToRoot is false because the container only supplies layout params; the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(2131492914, container, false);
        // Each required child view is looked up; a missing one is reported by its resource name
        int id = 2131296369;
        // The Button and the TextView are only checked for presence and are not kept in the
        // binding. id is set before each lookup so the exception below names the first view that
        // is missing.
        if ((Button) ViewBindings.findChildViewById(view, 2131296369) != null) {
            id = 2131296685;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296685);
            if (recyclerView != null) {
                id = 2131296839;
                if ((TextView) ViewBindings.findChildViewById(view, 2131296839) != null) {
                    id = 2131296865;
                    LinearLayout emptyContainer = (LinearLayout) ViewBindings.findChildViewById(view, 2131296865);
                    if (emptyContainer != null) {
                        // The layout root must itself be a LinearLayout, or this cast throws
                        // ClassCastException.
                        LinearLayout root = (LinearLayout) view;
                        binding = new NoteListBinding(root, recyclerView, emptyContainer);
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
        // The fragment can outlive its view, so clearing the binding lets go of the destroyed view
        // tree. It stays null until the next onCreateView.
        this.binding = null;
    }
}
