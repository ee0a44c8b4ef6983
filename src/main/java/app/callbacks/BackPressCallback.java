package app.callbacks;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.oblavel.notificationnotes.GroupSettings;

import app.notes.ui.DialogButtonListener;
import app.notes.ui.DialogDismissListener;
import app.notes.ui.GroupSettingsAdapter;

/**
 * Back handling, chosen by mode. Mode 1: target is the editor's cancel button, and back runs its
 * click (the unsaved-changes check). Mode 2: target is GroupSettings; with unsaved group edits the
 * user is asked before leaving, otherwise the screen closes.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Object target;
    public final int mode;

    public BackPressCallback(Object target, int mode) {
        super(true);
        this.target = target;
        this.mode = mode;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        switch (mode) {
            case 1:
                ((View) target).performClick();
                return;
            default:
                GroupSettings groupSettings = (GroupSettings) target;
                GroupSettingsAdapter adapter = groupSettings.groupAdaptor;
                if (adapter != null && adapter.changePending) {
                    // Same question as when leaving the note editor with unsaved changes.
                    new MaterialAlertDialogBuilder(groupSettings)
                            .setTitle(2131886410)
                            .setPositiveButton(2131886171, new DialogButtonListener(2, groupSettings))
                            .setNegativeButton(android.R.string.cancel, new DialogDismissListener(8))
                            .create().show();
                    return;
                }
                groupSettings.finish();
        }
    }
}
