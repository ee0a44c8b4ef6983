/*
 * Handles a dialog button press according to action: 0 dismisses the dialog and runs a
 * SaveNoteTask, 1 dismisses it and leaves the note editor, 2 finishes GroupSettings, 3 stores
 * explainRemoved = true in SharedPreferences, and any other action resets MainActivity's filters.
 * The target's type must match the action, because each branch casts it unchecked and a mismatch
 * throws ClassCastException.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.GroupSettings;
import com.oblavel.notificationnotes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Object target;

    public DialogButtonListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        Object obj = this.target;
        switch (action) {
            case 0:
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                SaveNoteTask saveNoteTask = (SaveNoteTask) obj;
                // Dismissing first means that if SaveNoteTask opens its own confirmation dialog,
                // that dialog does not appear on top of this one.
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.dismiss();
                saveNoteTask.invoke();
                return;
            // Serves as the positive button of the discard dialog that ActionClickListener builds
            // for action 0.
            case 1:
                LinkedHashSet openEditorIds = AddNoteActivity.openNoteIds;
                AddNoteActivity addNoteActivity = (AddNoteActivity) obj;
                Intrinsics.checkNotNullParameter(addNoteActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.dismiss();
                addNoteActivity.exitToMain();
                return;
            case 2:
                GroupSettings groupSettings = (GroupSettings) obj;
                Intrinsics.checkNotNullParameter(groupSettings, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.dismiss();
                groupSettings.finish();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                SharedPreferences sharedPreferences = (SharedPreferences) obj;
                // apply() writes to disk asynchronously, but later reads in this process see the
                // new value at once.
                sharedPreferences.edit().putBoolean("explainRemoved", true).apply();
                dialogInterface.dismiss();
                return;
            default:
                MainActivity mainActivity = (MainActivity) obj;
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                // Here the filters are reset before the dialog is dismissed, the reverse of the
                // order in the other branches.
                mainActivity.resetFilters(false);
                dialogInterface.dismiss();
                return;
        }
    }
}
