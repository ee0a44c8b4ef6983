/*
 * A dialog button listener whose action number, fixed at construction, decides how a click closes
 * the dialog. Actions 5 and 6 call dismiss. Action 0 does nothing, so the dialog stays as it is.
 * Every other value, including numbers with no case of their own, checks the dialog for null and
 * then calls cancel. The which argument is never read, so one instance behaves the same for any
 * button it is attached to.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 10 have their own cases; any other value falls to the default branch, which
     * cancels like most of the numbered cases.
     */
    public final int action;

    public DialogDismissListener(int action) {
        this.action = action;
    }

    private final void handleDialogClick(DialogInterface dialogInterface, int which) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            // The only action that neither cancels nor dismisses.
            case 0:
                break;
            case 1:
                // Reading a static field of AddNoteActivity initializes that class if it has not
                // been initialized yet; the value itself is not used afterwards.
                LinkedHashSet openNoteIds = AddNoteActivity.openNoteIds;
                // checkNotNullParameter throws if the dialog is null, before cancel is reached;
                // the dismiss branches for 5 and 6 have no such check.
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.cancel();
                break;
            case 2:
                LinkedHashSet editedNoteIds = AddNoteActivity.openNoteIds;
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.cancel();
                break;
            case 3:
                LinkedHashSet notesInEditor = AddNoteActivity.openNoteIds;
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.cancel();
                break;
            case 4:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.cancel();
                break;
            // dismiss closes the dialog without calling a cancel listener. The cancel used by the
            // other actions calls that listener first and then dismisses.
            case 5:
                dialogInterface.dismiss();
                break;
            case 6:
                dialogInterface.dismiss();
                break;
            case 7:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.cancel();
                break;
            case 8:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.cancel();
                break;
            case 9:
                String language = MainActivity.cachedLanguage;
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.cancel();
                break;
            case 10:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.cancel();
                break;
            default:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.cancel();
                break;
        }
    }
}
