/*
 * Works out whether the note editor holds changes by comparing its input widgets and
 * AddNoteActivity state with originalNote, returning a Boolean. For a new note, a non-empty title
 * or body, or a chosen date, counts as a change. For an existing note, the checks run in a fixed
 * order and the first difference returns true: title, body, group id, then the schedule, then
 * snooze. The schedule (calendar, repeat type and period) is compared only when a date is set.
 * Snooze counts as changed if it was on at start and is now off, or if it is on and calendarSnooze
 * differs from the note's snoozedUntil.
 */
package app.notes.ui;

import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.oblavel.notificationnotes.AddNoteActivity;

import app.notes2.Note;

import java.util.Calendar;
import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * invoke() reports whether the editor differs from originalNote. For a new note it reports whether
 * anything has been entered at all.
 */
public final class UnsavedChangesCheck implements Function0 {
    public final Note originalNote;
    public final TextInputEditText titleInput;
    public final TextInputEditText bodyInput;
    public final AddNoteActivity activity;
    public final Spinner repeatSpinner;
    public final EditText periodField;
    /**
     * Whether snooze was on when the editor opened. It is compared with activity.snoozeActive to
     * detect snooze being turned off.
     */
    public final boolean snoozeAtStart;

    public UnsavedChangesCheck(Note note, TextInputEditText titleInput,
                               TextInputEditText bodyInput, AddNoteActivity activity,
                               Spinner repeatSpinner, EditText periodField, boolean snoozeAtStart) {
        this.originalNote = note;
        this.titleInput = titleInput;
        this.bodyInput = bodyInput;
        this.activity = activity;
        this.repeatSpinner = repeatSpinner;
        this.periodField = periodField;
        this.snoozeAtStart = snoozeAtStart;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        LinkedHashSet openIds = AddNoteActivity.openNoteIds;
        TextInputEditText title = titleInput;
        TextInputEditText body = bodyInput;
        AddNoteActivity activity = this.activity;
        AdapterView spinner = repeatSpinner;
        EditText periodField = this.periodField;
        Note note = originalNote;
        if(note == null) {
            if(!String.valueOf(title.getText()).equals("") || !String.valueOf(body.getText()).equals("") || activity.hasDate) {
                return true;
            }
        }
        else {
            if(String.valueOf(title.getText()).equals(note.title) && String.valueOf(body.getText()).equals(note.body)) {
                Integer editorGroupId = activity.noteGroupId;
                // A null group id in the editor counts as a change, as does a different one. Both
                // fall through to the final return true.
                if(editorGroupId == null || editorGroupId != note.groupId) {
                }
                else {
                    if(activity.hasDate) {
                        Calendar calendar = activity.calendar;
                        if(calendar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendar");
                            throw null;
                        }
                        // Calendar.equals compares the time value and the calendar settings, such
                        // as time zone. A missing nextSchedule on the note therefore also counts
                        // as a change.
                        if(calendar.equals(note.nextSchedule)) {
                            // The repeat type is matched by spinner position against the enum
                            // ordinal, so the spinner entries must follow the enum order. At
                            // position 0 the period text is not compared at all.
                            if(spinner.getSelectedItemPosition() == note.periodType.ordinal() && (spinner.getSelectedItemPosition() == 0 || Intrinsics.areEqual(periodField.getText().toString(), String.valueOf(note.period)))) {
                                // Snooze on at start but now off counts as a change and returns
                                // true.
                                if(!snoozeAtStart || activity.snoozeActive) {
                                    if(activity.snoozeActive) {
                                        Calendar snoozeCalendar = activity.calendarSnooze;
                                        if(snoozeCalendar == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                                            throw null;
                                        }
                                        return !snoozeCalendar.equals(note.snoozedUntil);
                                    }
                                    return false;
                                }
                                return true;
                            }
                            return true;
                        }
                        return true;
                    }
                    // With no date set, none of the schedule fields are compared; only snooze is
                    // checked.
                    if(!snoozeAtStart || activity.snoozeActive) {
                        if(activity.snoozeActive) {
                            Calendar snoozeCalendar = activity.calendarSnooze;
                            if(snoozeCalendar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                                throw null;
                            }
                            return !snoozeCalendar.equals(note.snoozedUntil);
                        }
                        return false;
                    }
                    return true;
                }
            }
            // Reached when the title, body or group differs from the note.
            return true;
        }
        // Reached only for a new note with nothing entered and no date.
        return false;
    }
}
