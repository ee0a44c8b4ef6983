/*
 * Saves an edited note when the user confirms the save dialog built by SaveNoteTask. It checks the
 * form, and if a check fails it shows a short toast and returns without saving. Otherwise it
 * passes title, body, date, repeat period, group and snooze to NoteDatabase.updateNote, then calls
 * AppUtils.completeNote and refreshGroupNotification and leaves the editor. Date fields are saved
 * only when the activity's hasDate is set, and the snooze time only when snoozeActive is set.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.GroupSettings;
import com.oblavel.notificationnotes.MainActivity;

import app.notes.AppUtils;
import app.notes.GroupUtils;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import app.notes2.PeriodType;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.LinkedHashSet;

public final class SaveConfirmListener implements DialogInterface.OnClickListener {

    public final TextInputEditText titleField;
    public final TextInputEditText messageField;
    public final AddNoteActivity activity;
    public final Spinner spinner;
    public final EditText periodField;
    public final Spinner groupSpinner;
    public final NoteDatabase notesDatabase;
    /**
     * Supplies the id of the note that is updated; its stored groupId is not used here, because
     * the group comes from the spinner.
     */
    public final Note editedNote;

    public SaveConfirmListener(EditText editText, Spinner spinner, Spinner groupSelector, TextInputEditText titleEdit, TextInputEditText bodyEdit, AddNoteActivity addNoteActivity, Note note, NoteDatabase noteDatabase) {
        this.titleField = titleEdit;
        this.messageField = bodyEdit;
        this.activity = addNoteActivity;
        this.spinner = spinner;
        this.periodField = editText;
        this.groupSpinner = groupSelector;
        this.notesDatabase = noteDatabase;
        this.editedNote = note;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
        TextInputEditText titleEdit = this.titleField;
        TextInputEditText bodyEdit = this.messageField;
        AddNoteActivity addNoteActivity = this.activity;
        Spinner spinner = this.spinner;
        EditText editText = this.periodField;
        Spinner groupSelector = this.groupSpinner;
        NoteDatabase noteDatabase = this.notesDatabase;
        Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
        String valueOf = String.valueOf(titleEdit.getText());
        String bodyText = String.valueOf(bodyEdit.getText());
        int length = valueOf.length();
        // An empty title blocks the save. The previous shared MainActivity.toast is cancelled
        // first, so messages replace each other instead of queueing; length 0 is
        // Toast.LENGTH_SHORT.
        if (length == 0) {
            Toast toast = MainActivity.toast;
            if (toast != null) {
                toast.cancel();
            }
            Toast makeText = Toast.makeText(addNoteActivity, 2131886403, 0);
            MainActivity.toast = makeText;
            Intrinsics.checkNotNull(makeText);
            makeText.show();
            return;
        }
        // A repeat period is required only when a date is set and the repeat spinner is past
        // position 0. An empty field or exactly "0" is rejected, so position 2 with "0" shows a
        // toast and saves nothing.
        if (addNoteActivity.hasDate && spinner.getSelectedItemPosition() != 0 && (Intrinsics.areEqual(editText.getText().toString(), "") || Intrinsics.areEqual(editText.getText().toString(), "0"))) {
            Toast previousToast = MainActivity.toast;
            if (previousToast != null) {
                previousToast.cancel();
            }
            Toast periodToast = Toast.makeText(addNoteActivity, 2131886327, 0);
            MainActivity.toast = periodToast;
            Intrinsics.checkNotNull(periodToast);
            periodToast.show();
            return;
        }
        SharedPreferences sharedPreferences = addNoteActivity.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // The group id is derived from the prefs and groupSpinner's position.
        int groupId = GroupUtils.getGroupId(sharedPreferences, groupSelector.getSelectedItemPosition());
        Note note = this.editedNote;
        int i2 = note.id;
        // Without a date, a null calendar is passed on purpose; with a date, an unset lateinit
        // calendar throws instead.
        Calendar calendar = addNoteActivity.hasDate ? addNoteActivity.calendar : null;
        if (calendar == null && addNoteActivity.hasDate) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }
        // The spinner position indexes PeriodType.getEntries() directly, so the spinner entries
        // must stay in the enum's order; without a date the type is NONE.
        PeriodType periodType = addNoteActivity.hasDate ? (PeriodType) PeriodType.getEntries().get(spinner.getSelectedItemPosition()) : PeriodType.NONE;
        // Example: with a date set, the spinner at 1 and the field holding "3", the period is 3;
        // in every other case the field is not parsed and 0 is saved.
        int parseInt = (addNoteActivity.hasDate && spinner.getSelectedItemPosition() != 0) ? Integer.parseInt(editText.getText().toString()) : 0;
        Calendar snoozeUntil = addNoteActivity.snoozeActive ? addNoteActivity.calendarSnooze : null;
        if (snoozeUntil == null && addNoteActivity.snoozeActive) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
            throw null;
        }
        noteDatabase.updateNote(i2, valueOf, bodyText, calendar, periodType, parseInt, groupId, snoozeUntil);
        int completedNoteId = note.id;
        AppUtils.completeNote(addNoteActivity, completedNoteId, true);
        Resources resources = addNoteActivity.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        // The refresh gets the newly chosen groupId, whereas SaveNoteTask's no-changes path passes
        // the note's stored groupId.
        AppUtils.refreshGroupNotification(addNoteActivity, resources, completedNoteId, groupId);
        dialogInterface.dismiss();
        addNoteActivity.exitToMain();
    }
}
