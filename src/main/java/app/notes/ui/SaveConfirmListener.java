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

/**
 * Save button of the unsaved-changes dialog. It validates the inputs, stores the note, refreshes
 * its notification and leaves the activity.
 */
public final class SaveConfirmListener implements DialogInterface.OnClickListener {

    public final TextInputEditText titleField;
    public final TextInputEditText messageField;
    public final AddNoteActivity activity;
    public final Spinner spinner;
    public final EditText periodField;
    public final Spinner groupSpinner;
    public final NoteDatabase notesDatabase;
    public final Note editedNote;

    public SaveConfirmListener(EditText editText, Spinner spinner, Spinner spinner2, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, AddNoteActivity addNoteActivity, Note note, NoteDatabase noteDatabase) {
        this.titleField = textInputEditText;
        this.messageField = textInputEditText2;
        this.activity = addNoteActivity;
        this.spinner = spinner;
        this.periodField = editText;
        this.groupSpinner = spinner2;
        this.notesDatabase = noteDatabase;
        this.editedNote = note;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
        TextInputEditText textInputEditText = this.titleField;
        TextInputEditText textInputEditText2 = this.messageField;
        AddNoteActivity addNoteActivity = this.activity;
        Spinner spinner = this.spinner;
        EditText editText = this.periodField;
        Spinner spinner2 = this.groupSpinner;
        NoteDatabase noteDatabase = this.notesDatabase;
        Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
        String valueOf = String.valueOf(textInputEditText.getText());
        String valueOf2 = String.valueOf(textInputEditText2.getText());
        int length = valueOf.length();
        // An empty title aborts with a toast. The dialog stays open and nothing is saved.
        if (length == 0) {
            // The previous toast is cancelled and replaced in the shared MainActivity.toast, so
            // messages don't queue up.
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
        // When a date is set and the repeat position is not 0, the duration may not be empty or
        // "0".
        if (addNoteActivity.hasDate && spinner.getSelectedItemPosition() != 0 && (Intrinsics.areEqual(editText.getText().toString(), "") || Intrinsics.areEqual(editText.getText().toString(), "0"))) {
            Toast toast2 = MainActivity.toast;
            if (toast2 != null) {
                toast2.cancel();
            }
            Toast makeText2 = Toast.makeText(addNoteActivity, 2131886327, 0);
            MainActivity.toast = makeText2;
            Intrinsics.checkNotNull(makeText2);
            makeText2.show();
            return;
        }
        SharedPreferences sharedPreferences = addNoteActivity.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // The group id is derived from the prefs and groupSpinner's position.
        int groupId = GroupUtils.getGroupId(sharedPreferences, spinner2.getSelectedItemPosition());
        Note note = this.editedNote;
        int i2 = note.id;
        // Without a date the note is saved with a null calendar. With a date, an unset calendar
        // throws before anything is stored.
        Calendar calendar = addNoteActivity.hasDate ? addNoteActivity.calendar : null;
        if (calendar == null && addNoteActivity.hasDate) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }
        // spinner positions must follow the order of PeriodType.entries. For example, with a date,
        // position 2 and duration "3" give entries[2] and 3. With no date the result is NONE and
        // 0.
        PeriodType periodType = addNoteActivity.hasDate ? (PeriodType) PeriodType.getEntries().get(spinner.getSelectedItemPosition()) : PeriodType.NONE;
        int parseInt = (addNoteActivity.hasDate && spinner.getSelectedItemPosition() != 0) ? Integer.parseInt(editText.getText().toString()) : 0;
        // The snooze calendar is passed only while snoozeActive is true, and it must be set at
        // that point.
        Calendar calendar2 = addNoteActivity.snoozeActive ? addNoteActivity.calendarSnooze : null;
        if (calendar2 == null && addNoteActivity.snoozeActive) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
            throw null;
        }
        noteDatabase.updateNote(i2, valueOf, valueOf2, calendar, periodType, parseInt, groupId, calendar2);
        int i3 = note.id;
        // This runs after save and uses the newly chosen groupId, not the note's previous one.
        AppUtils.completeNote(addNoteActivity, i3, true);
        Resources resources = addNoteActivity.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        AppUtils.refreshGroupNotification(addNoteActivity, resources, i3, groupId);
        dialogInterface.dismiss();
        addNoteActivity.exitToMain();
    }
}
