/*
 * Opens a 24-hour TimePickerDialog for the note editor. Action 0 starts it at the hour and minute
 * of the activity's calendar and reports to a TimeSetListener in mode 0; any other action uses
 * calendarSnooze with mode 1. The TextView and SimpleDateFormat are only passed on to that
 * listener, which handles the chosen time.
 */
package app.notes.ui;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.oblavel.notificationnotes.AddNoteActivity;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;

public final class TimeClickListener implements View.OnClickListener {

    public final int action;
    public final AddNoteActivity activity;
    public final TextView timeView;
    /**
     * Passed only to TimeSetListener; this class formats nothing itself.
     */
    public final SimpleDateFormat format;

    public TimeClickListener(AddNoteActivity addNoteActivity, TextView textView, SimpleDateFormat clockFormat, int i) {
        this.action = i;
        this.activity = addNoteActivity;
        this.timeView = textView;
        this.format = clockFormat;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        SimpleDateFormat clockFormat = this.format;
        TextView textView = this.timeView;
        AddNoteActivity addNoteActivity = this.activity;
        switch (action) {
            case 0:
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                TimeSetListener timeSetListener = new TimeSetListener(addNoteActivity, textView, clockFormat, 0);
                Calendar calendar = addNoteActivity.calendar;
                // An unset lateinit calendar throws UninitializedPropertyAccessException before
                // any dialog opens.
                if (calendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                // Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE, so a 14:30 time opens the
                // picker at 14 and 30. The final true selects 24-hour mode, which matches the 0 to
                // 23 range of HOUR_OF_DAY.
                int i = calendar.get(11);
                Calendar minuteCalendar = addNoteActivity.calendar;
                if (minuteCalendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                new TimePickerDialog(addNoteActivity, timeSetListener, i, minuteCalendar.get(12), true).show();
                return;
            default:
                LinkedHashSet openNoteIdSet = AddNoteActivity.openNoteIds;
                // Same steps against calendarSnooze, and the listener is built with mode 1 instead
                // of 0.
                TimeSetListener snoozeTimeSetListener = new TimeSetListener(addNoteActivity, textView, clockFormat, 1);
                Calendar snoozeHourCalendar = addNoteActivity.calendarSnooze;
                if (snoozeHourCalendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                int i2 = snoozeHourCalendar.get(11);
                Calendar snoozeMinuteCalendar = addNoteActivity.calendarSnooze;
                if (snoozeMinuteCalendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                new TimePickerDialog(addNoteActivity, snoozeTimeSetListener, i2, snoozeMinuteCalendar.get(12), true).show();
                return;
        }
    }
}
