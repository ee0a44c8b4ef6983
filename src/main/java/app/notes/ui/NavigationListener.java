/*
 * Keeps MainActivity's note lists bound to whichever page the navigation host shows after each
 * back-stack change. It reads the current destination from navController. On the active or removed
 * page, it takes the first child fragment of navHostFragment and points the activity's recycler
 * view and empty-state container at that fragment's binding. It then installs a new, empty
 * NoteAdapter and calls the activity's refreshNotes. On the removed page it also shows an
 * explanation dialog until the explainRemoved flag in prefs_nobackup is true. Other destinations,
 * or a host that is not added, leave everything untouched.
 */
package app.notes.ui;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes2.NoteAdapter;
import app.theme.NoteListBinding;

import com.oblavel.notificationnotes.MainActivity;
import com.oblavel.notificationnotes.R;
import com.oblavel.notificationnotes.ui.activenotifications.ActiveNotificationsFragment;
import com.oblavel.notificationnotes.ui.removednotifications.RemovedNotificationsFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class NavigationListener implements FragmentManager.OnBackStackChangedListener {
    public final MainActivity activity;

    public NavigationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // androidx.fragment.app.FragmentManager.OnBackStackChangedListener
    public final void onBackStackChanged() {
        // Null when the controller has no current destination; such a change matches neither page,
        // and the method returns.
        Integer destinationId;
        String language = MainActivity.cachedLanguage;
        MainActivity mainActivity = this.activity;
        NavController navController = mainActivity.navController;
        // navController and navHostFragment are late-initialized on the activity; a back-stack
        // change before they are set throws UninitializedPropertyAccessException.
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
        NavDestination destination = navController.getCurrentDestination();
        if (destination != null) {
            destinationId = Integer.valueOf(destination.getId());
        } else {
            destinationId = null;
        }
        Fragment hostFragment = mainActivity.navHostFragment;
        if (hostFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navHostFragment");
            throw null;
        }
        // Nothing is rebound while the host fragment is not added, even if the destination has
        // changed; only a later back-stack change tries again.
        if (!hostFragment.isAdded()) {
            return;
        }
        // Rebind the list of the page that is now shown
        if (destinationId != null && destinationId.intValue() == R.id.navigation_active) {
            Fragment activeHostFragment = mainActivity.navHostFragment;
            if (activeHostFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navHostFragment");
                throw null;
            }
            List fragments = activeHostFragment.getChildFragmentManager().getFragments();
            Intrinsics.checkNotNullExpressionValue(fragments, "getFragments(...)");
            // Only the first child fragment is checked. If it is missing, is not an
            // ActiveNotificationsFragment, or is not added, the method returns without rebinding.
            Fragment current = (Fragment) CollectionsKt.firstOrNull(fragments);
            if (current instanceof ActiveNotificationsFragment) {
                ActiveNotificationsFragment activeNotificationsFragment = (ActiveNotificationsFragment) current;
                if (activeNotificationsFragment.isAdded()) {
                    NoteListBinding binding = activeNotificationsFragment.binding;
                    // An added fragment is expected to hold a binding; checkNotNull throws
                    // NullPointerException if it does not.
                    Intrinsics.checkNotNull(binding);
                    mainActivity.activeNoteRecyclerView = binding.recyclerView;
                    mainActivity.activeNoteEmptyViewGroup = binding.container;
                    // The adapter starts from an empty list, and false as its third argument marks
                    // the active page. The removed page passes true.
                    ArrayList notes = new ArrayList();
                    mainActivity.activeNoteAdaptor = new NoteAdapter(mainActivity, notes, false);
                    RecyclerView recyclerView = mainActivity.activeNoteRecyclerView;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activeNoteRecyclerView");
                        throw null;
                    }
                    // A new layout manager is set each time, because the recycler view comes from
                    // the fragment's current binding and can be a different view from the last
                    // rebind.
                    recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
                    RecyclerView activeAdapterTarget = mainActivity.activeNoteRecyclerView;
                    if (activeAdapterTarget == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activeNoteRecyclerView");
                        throw null;
                    }
                    NoteAdapter noteAdapter = mainActivity.activeNoteAdaptor;
                    if (noteAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activeNoteAdaptor");
                        throw null;
                    }
                    activeAdapterTarget.setAdapter(noteAdapter);
                    // Runs after the activity fields point at the new recycler view and adapter,
                    // so refreshNotes works with the views of the page now shown.
                    mainActivity.refreshNotes();
                    return;
                }
                return;
            }
            return;
        }
        // Any destination other than the two note pages ends here.
        if (destinationId == null || destinationId.intValue() != R.id.navigation_removed) {
            return;
        }
        Fragment removedHostFragment = mainActivity.navHostFragment;
        if (removedHostFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navHostFragment");
            throw null;
        }
        List removedChildFragments = removedHostFragment.getChildFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(removedChildFragments, "getFragments(...)");
        Fragment removedFirstChild = (Fragment) CollectionsKt.firstOrNull(removedChildFragments);
        if (removedFirstChild instanceof RemovedNotificationsFragment) {
            RemovedNotificationsFragment removedNotificationsFragment = (RemovedNotificationsFragment) removedFirstChild;
            if (removedNotificationsFragment.isAdded()) {
                NoteListBinding removedListBinding = removedNotificationsFragment.binding;
                Intrinsics.checkNotNull(removedListBinding);
                mainActivity.removedNoteRecyclerView = removedListBinding.recyclerView;
                mainActivity.removedNoteEmptyViewGroup = removedListBinding.container;
                ArrayList notes2 = new ArrayList();
                // Same rebinding as on the active page, but using the removed-page fields of the
                // activity and true as the third NoteAdapter argument.
                mainActivity.removedNoteAdaptor = new NoteAdapter(mainActivity, notes2, true);
                RecyclerView removedLayoutTarget = mainActivity.removedNoteRecyclerView;
                if (removedLayoutTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("removedNoteRecyclerView");
                    throw null;
                }
                removedLayoutTarget.setLayoutManager(new LinearLayoutManager(mainActivity));
                RecyclerView removedAdapterTarget = mainActivity.removedNoteRecyclerView;
                if (removedAdapterTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("removedNoteRecyclerView");
                    throw null;
                }
                NoteAdapter removedAdapter = mainActivity.removedNoteAdaptor;
                if (removedAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("removedNoteAdaptor");
                    throw null;
                }
                removedAdapterTarget.setAdapter(removedAdapter);
                mainActivity.refreshNotes();
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("prefs_nobackup", 0);
                // A missing key reads as false, so the dialog is shown until explainRemoved is
                // stored as true.
                if (sharedPreferences.getBoolean("explainRemoved", false)) {
                    return;
                }
                // First visit: explain what the removed list holds
                TextView textView = new TextView(mainActivity);
                textView.setText(R.string.explain_removednotes);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 18sp.
                textView.setTextSize(2, 18.0f);
                // 20dp converted to pixels and rounded; for example, density 3 gives 60.5, which
                // is truncated to 60.
                int padding = (int) (20 * mainActivity.getResources().getDisplayMetrics().density + 0.5F);
                textView.setPadding(padding, padding, padding, padding);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                builder.setView(textView);
                // This method never writes explainRemoved, so the dialog appears again on each
                // visit until that flag is set; the OK button's DialogButtonListener is given the
                // same preferences.
                builder.setPositiveButton(R.string.ok, new DialogButtonListener(3, sharedPreferences));
                builder.create().show();
            }
        }
    }
}
