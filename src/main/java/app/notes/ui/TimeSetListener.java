/*
 * Handles the time reported by a TimePickerDialog in the note editor, as the time-of-day
 * counterpart to DateSelectedListener. Mode 0 writes the hour and minute into
 * AddNoteActivity.calendar, and any other mode writes them into calendarSnooze. After both fields
 * are set, it formats that same calendar with the given format and shows the result in the text
 * view. Date fields are never changed here. The target calendar must be set on the activity before
 * a time is reported, or an uninitialized-property exception is thrown.
 */
package app.notes.ui;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.oblavel.notificationnotes.AddNoteActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AddNoteActivity activity;
    public final SimpleDateFormat timeFormat;

    /**
     * Picks the calendar: 0 means calendar, and every other value means calendarSnooze.
     */
    public final int mode;
    public final TextView timeView;

    /**
     * The clockFormat parameter is stored as timeFormat.
     */
    public TimeSetListener(AddNoteActivity activity, TextView textView, SimpleDateFormat clockFormat, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.timeView = textView;
        this.timeFormat = clockFormat;
    }

    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        SimpleDateFormat clockFormat = timeFormat;
        TextView textView = timeView;
        AddNoteActivity addNoteActivity = activity;
        switch(mode) {
            case 0: {
                LinkedHashSet openIds = AddNoteActivity.openNoteIds;
                Intrinsics.checkNotNullParameter(addNoteActivity, "this$0");
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                Intrinsics.checkNotNullParameter(clockFormat, "$timeFormat");
                Calendar calendarForHour = addNoteActivity.calendar;
                if(calendarForHour == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                // Field 11 is Calendar.HOUR_OF_DAY (0 to 23) and 12 is MINUTE. Picking 9:05 pm
                // sets 21 and 5.
                calendarForHour.set(11, hour);
                Calendar calendarForMinute = addNoteActivity.calendar;
                if(calendarForMinute == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                calendarForMinute.set(12, minute);
                Calendar calendarForText = addNoteActivity.calendar;
                if(calendarForText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                // The text is formatted from the calendar, not from the raw hour and minute. Any
                // other fields the format prints, such as seconds, come from the calendar too.
                textView.setText(clockFormat.format(calendarForText.getTime()));
                return;
            }
            // This is the snooze branch. It follows the same steps on calendarSnooze, so the main
            // schedule's time is not changed.
            default: {
                LinkedHashSet openIds = AddNoteActivity.openNoteIds;
                Intrinsics.checkNotNullParameter(addNoteActivity, "this$0");
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                Intrinsics.checkNotNullParameter(clockFormat, "$timeFormat");
                Calendar calendarForHour = addNoteActivity.calendarSnooze;
                if(calendarForHour == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                calendarForHour.set(11, hour);
                Calendar calendarForMinute = addNoteActivity.calendarSnooze;
                if(calendarForMinute == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                calendarForMinute.set(12, minute);
                Calendar calendarForText = addNoteActivity.calendarSnooze;
                if(calendarForText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                textView.setText(clockFormat.format(calendarForText.getTime()));
            }
        }
    }
}
