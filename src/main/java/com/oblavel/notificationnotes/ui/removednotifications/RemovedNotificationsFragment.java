package com.oblavel.notificationnotes.ui.removednotifications;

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

import removedlist.RemovedNotificationsViewModel;

import runtime.Checks;
import runtime.ClassRefs;
import runtime.KClassRef;

import app.notes.AppUtils;

import views.ViewLookup;

/**
 * Lists removed notes. binding is valid only from onCreateView until onDestroyView clears it.
 */
public final class RemovedNotificationsFragment extends BaseFragment {
    public NoteListBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Checks.requireParameter(inflater, "inflater");
        U_2 viewModelStore = this.getModelStore();
        T_2 factory = this.getModelFactory();
        ModelExtras creationExtras = this.getCreationExtras();
        Checks.requireParameter(factory, "factory");
        ModelProvider viewModelProvider = new ModelProvider(viewModelStore, factory, creationExtras);
        KClassRef viewModelClass = ClassRefs.of(RemovedNotificationsViewModel.class);
        String canonicalName = AppUtils.getCanonicalClassName(viewModelClass);
        // A local or anonymous class has no canonical name, and the provider key below needs one.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }

        // With the default-key prefix, any default ViewModelProvider lookup on this store returns
        // the same RemovedNotificationsViewModel instance.
        RemovedNotificationsViewModel viewModel = (RemovedNotificationsViewModel) viewModelProvider.get(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));

        // Not attached here, because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(2131492915, container, false);
        // Each required child view is looked up; a missing one is reported by its resource name
        int id = 2131296369;
        // The button and text view must exist but are not stored in the binding.
        if ((Button) ViewLookup.findChild(view, 2131296369) != null) {
            id = 2131296685;
            RecyclerView recyclerView = (RecyclerView) ViewLookup.findChild(view, 2131296685);
            if (recyclerView != null) {
                id = 2131296839;
                if ((TextView) ViewLookup.findChild(view, 2131296839) != null) {
                    id = 2131296865;
                    LinearLayout emptyContainer = (LinearLayout) ViewLookup.findChild(view, 2131296865);
                    if (emptyContainer != null) {
                        // The cast fails unless the layout root is a LinearLayout.
                        LinearLayout root = (LinearLayout) view;
                        this.binding = new NoteListBinding(root, recyclerView, emptyContainer);
                        Checks.requireValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }
        // Names the first missing view, because id was updated before each lookup.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onDestroyView() {
        called = true;
        // Releases the destroyed view while the fragment instance may still be kept.
        this.binding = null;
    }
}
