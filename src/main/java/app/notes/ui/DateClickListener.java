/*
 * Opens a DatePickerDialog for the note editor, starting it from one of the activity's two
 * calendars. Action 0 uses the date held in calendar and passes a DateSelectedListener in mode 0;
 * any other action uses calendarSnooze with mode 1. The chosen date goes to that listener, so this
 * class only reads the calendars and never changes them.
 */
package app.notes.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.oblavel.notificationnotes.AddNoteActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.LinkedHashSet;

public final class DateClickListener implements View.OnClickListener {

    public final int action;
    public final AddNoteActivity activity;
    /**
     * The label handed on to DateSelectedListener; this class does not write to it.
     */
    public final TextView dateView;

    public DateClickListener(AddNoteActivity addNoteActivity, TextView textView, int i) {
        this.action = i;
        this.activity = addNoteActivity;
        this.dateView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        TextView textView = this.dateView;
        AddNoteActivity addNoteActivity = this.activity;
        switch (action) {
            case 0:
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                DateSelectedListener dateSelectedListener = new DateSelectedListener(addNoteActivity, textView, 0);
                Calendar calendar = addNoteActivity.calendar;
                // calendar is a Kotlin lateinit property on the activity; if it is still unset,
                // this raises UninitializedPropertyAccessException and no dialog opens. It is read
                // again before each field, so every read is checked.
                if (calendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is
                // zero-based, as DatePickerDialog also expects, so a March date is passed as month
                // 2 with no adjustment.
                int i = calendar.get(1);
                Calendar monthCalendar = addNoteActivity.calendar;
                if (monthCalendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                int i2 = monthCalendar.get(2);
                Calendar dayCalendar = addNoteActivity.calendar;
                if (dayCalendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                new DatePickerDialog(addNoteActivity, dateSelectedListener, i, i2, dayCalendar.get(5)).show();
                return;
            default:
                LinkedHashSet openNoteIdSet = AddNoteActivity.openNoteIds;
                DateSelectedListener snoozeDateSelectedListener = new DateSelectedListener(addNoteActivity, textView, 1);
                Calendar snoozeYearCalendar = addNoteActivity.calendarSnooze;
                // Same steps as action 0, but against calendarSnooze, so the picker opens at the
                // current snooze date.
                if (snoozeYearCalendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                int snoozeYear = snoozeYearCalendar.get(1);
                Calendar snoozeMonthCalendar = addNoteActivity.calendarSnooze;
                if (snoozeMonthCalendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                int snoozeMonth = snoozeMonthCalendar.get(2);
                Calendar snoozeDayCalendar = addNoteActivity.calendarSnooze;
                if (snoozeDayCalendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                new DatePickerDialog(addNoteActivity, snoozeDateSelectedListener, snoozeYear, snoozeMonth, snoozeDayCalendar.get(5)).show();
                return;
        }
    }
}
