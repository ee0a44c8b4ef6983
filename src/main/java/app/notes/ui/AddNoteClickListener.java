/*
 * Handles two kinds of tap in the note editor, picked by the constructor used. Mode 0 cancels a
 * snooze: it fades out the snooze date and time labels, rotates the snooze icon, clears the
 * activity's snoozeActive flag, and brings back the date row and, if a date is set, the repeat
 * row. Mode 1 builds a SaveNoteTask from the editor's inputs. It runs the task directly, or, for a
 * note that already repeats, only after the user confirms in a dialog. Both modes keep their
 * inputs in the same untyped fields and cast them back in onClick.
 */
package app.notes.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.R;

import app.notes2.Note;
import app.notes2.NoteDatabase;
import app.notes2.PeriodType;

import java.util.LinkedHashSet;

public final class AddNoteClickListener implements View.OnClickListener {
    /**
     * 0 selects the snooze-clearing path; every other value reaches the default branch, which the
     * second constructor uses with 1.
     */
    public final int mode;
    public final AddNoteActivity activity;
    /**
     * These untyped slots hold different objects per mode and are cast in onClick, so an object
     * passed in the wrong position fails with ClassCastException only when the view is tapped.
     */
    public final Object primary;
    public final Object secondary;
    public final View firstView, secondView, thirdView, fourthView;
    public final ViewGroup groupContainer;
    public final Object extra;

    /**
     * Mode 0. The arguments do not go into same-named fields: the snooze icon is stored as
     * firstView, the date row as fourthView, the repeat row as groupContainer and the snooze
     * row as extra.
     */
    public AddNoteClickListener(TextView snoozeDateText, TextView snoozeTimeText, AddNoteActivity addNoteActivity, View snoozeIcon, ConstraintLayout dateRowLayout, ConstraintLayout repeatRow, View dateToggle, ConstraintLayout snoozeRowLayout, View clearSnoozeView) {
        this.mode = 0;
        this.primary = snoozeDateText;
        this.secondary = snoozeTimeText;
        this.activity = addNoteActivity;
        this.firstView = snoozeIcon;
        this.fourthView = dateRowLayout;
        this.groupContainer = repeatRow;
        this.secondView = dateToggle;
        this.extra = snoozeRowLayout;
        this.thirdView = clearSnoozeView;
    }

    public AddNoteClickListener(EditText periodInput, Spinner spinner, Spinner groupSpinner, TextInputEditText title, TextInputEditText body, AddNoteActivity activity, UnsavedChangesCheck unsavedChangesCheck, Note existingNote, NoteDatabase database) {
        this.firstView = title;
        this.secondView = body;
        this.thirdView = spinner;
        this.fourthView = periodInput;
        this.groupContainer = groupSpinner;
        this.activity = activity;
        this.secondary = unsavedChangesCheck;
        this.primary = existingNote;
        this.extra = database;
        this.mode = 1;
    }

    @Override
    public final void onClick(View view) {
        Object primary = this.primary;
        Object extra = this.extra;
        ViewGroup groupContainer = this.groupContainer;
        View fourthView = this.fourthView;
        View thirdView = this.thirdView;
        View secondView = this.secondView;
        View firstView = this.firstView;
        Object secondary = this.secondary;

        switch (this.mode) {
            case 0: {
                // Clears the snooze and shows the date rows again
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                TextView primaryText = (TextView) primary;
                TextView secondaryText = (TextView) secondary;
                AddNoteActivity addNoteActivity = this.activity;
                ConstraintLayout dateRowLayout = (ConstraintLayout) fourthView;
                ConstraintLayout repeatRow = (ConstraintLayout) groupContainer;
                ConstraintLayout snoozeRowLayout = (ConstraintLayout) extra;
                // Clickability is turned off before the 200 ms fade so a second tap on the fading
                // label does nothing, and alpha is reset to 1 so the fade always starts from fully
                // visible.
                primaryText.setClickable(false);
                primaryText.setAlpha(1f);
                // The snooze row and the clear-snooze view are hidden only when the fade ends,
                // together with the label, so the row does not vanish while the text is still
                // fading.
                primaryText.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                    primaryText.setVisibility(View.GONE);
                    snoozeRowLayout.setVisibility(View.GONE);
                    thirdView.setVisibility(View.GONE);
                });
                secondaryText.setClickable(false);
                secondaryText.setAlpha(1f);
                secondaryText.animate().alpha(0f).setDuration(200).withEndAction(new ViewUpdater(secondaryText, 0));
                AddNoteActivity.animateRotation(firstView, true);
                // The save path reads this flag: with it false, no snoozedUntil is passed to
                // updateNote and the date, not the snooze, decides whether the note is scheduled.
                addNoteActivity.snoozeActive = false;
                dateRowLayout.setVisibility(View.VISIBLE);
                // The repeat row only matters with a date set, since saving ignores the repeat
                // spinner when hasDate is false.
                if (addNoteActivity.hasDate) {
                    repeatRow.setVisibility(View.VISIBLE);
                }
                secondView.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                AddNoteActivity addNoteActivity = this.activity;
                UnsavedChangesCheck unsavedChangesCheck = (UnsavedChangesCheck) secondary;
                TextInputEditText titleInput = (TextInputEditText) firstView;
                TextInputEditText bodyInput = (TextInputEditText) secondView;
                Spinner periodTypeSpinner = (Spinner) thirdView;
                EditText periodInput = (EditText) fourthView;
                Spinner groupSpinner = (Spinner) groupContainer;
                NoteDatabase dataBase = (NoteDatabase) extra;
                // existingNote must not be null in this mode, because its periodType is read just
                // below.
                Note existingNote = (Note) primary;
                SaveNoteTask saveNoteTask = new SaveNoteTask(periodInput, periodTypeSpinner, groupSpinner, titleInput, bodyInput, addNoteActivity, unsavedChangesCheck, existingNote, dataBase);
                // Saving a recurring note asks for confirmation first
                if (existingNote.periodType != PeriodType.NONE) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(addNoteActivity);
                    builder.setMessage(R.string.recurrence_change);
                    // For a recurring note the task is handed to the Save button's listener
                    // instead of being run here.
                    builder.setPositiveButton(R.string.save, new DialogButtonListener(0, saveNoteTask));
                    builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(1));
                    builder.create().show();
                } else {
                    saveNoteTask.invoke();
                }
                return;
            }
        }
    }
}
