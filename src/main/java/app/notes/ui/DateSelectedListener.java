/*
 * Handles the date reported by a DatePickerDialog in the note editor. It writes the date into one
 * of two calendars on AddNoteActivity and shows the day label in the given TextView. Mode 0
 * targets activity.calendar and any other mode targets activity.calendarSnooze. Each branch sets
 * the year, month and day and leaves the time fields untouched. It then formats the label from the
 * same calendar, so the text always matches what was stored. The target calendar must be set on
 * the activity before the dialog reports a date, or an uninitialized-property exception is thrown.
 */
package app.notes.ui;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.widget.DatePicker;
import android.widget.TextView;

import com.oblavel.notificationnotes.AddNoteActivity;

import app.notes.AppUtils;

import java.util.Calendar;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class DateSelectedListener implements DatePickerDialog.OnDateSetListener {
    public final AddNoteActivity activity;
    public final TextView dateView;

    /**
     * Picks the calendar to change: 0 means calendar, and every other value, for example 1, means
     * calendarSnooze.
     */
    public final int mode;

    public DateSelectedListener(AddNoteActivity activity, TextView textView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dateView = textView;
    }

    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        TextView textView = dateView;
        AddNoteActivity addNoteActivity = activity;
        switch(mode) {
            case 0: {
                LinkedHashSet openIds = AddNoteActivity.openNoteIds;
                // The field is read again before each set, and every read checks for null.
                Calendar calendarForYear = addNoteActivity.calendar;
                if(calendarForYear == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                // Field 1 is Calendar.YEAR, 2 is MONTH and 5 is DATE (day of month). The month is
                // zero-based, as the dialog reports it: the third of March arrives as month 2, day
                // 3.
                calendarForYear.set(1, year);
                Calendar calendarForMonth = addNoteActivity.calendar;
                if(calendarForMonth == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                calendarForMonth.set(2, month);
                Calendar calendarForDay = addNoteActivity.calendar;
                if(calendarForDay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                calendarForDay.set(5, day);
                // The text view's own resources supply the strings for the label.
                Resources resources = textView.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                Calendar calendarForLabel = addNoteActivity.calendar;
                if(calendarForLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                // The label is built only after all three fields are set. Building it earlier
                // would show a mix of old and new date parts.
                textView.setText(AppUtils.formatDayLabel(resources, calendarForLabel));
                return;
            }
            // This is the snooze branch. It follows the same three steps, but on calendarSnooze,
            // so the main schedule is left alone.
            default: {
                LinkedHashSet openIds = AddNoteActivity.openNoteIds;
                Calendar calendarForYear = addNoteActivity.calendarSnooze;
                if(calendarForYear == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                calendarForYear.set(1, year);
                Calendar calendarForMonth = addNoteActivity.calendarSnooze;
                if(calendarForMonth == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                calendarForMonth.set(2, month);
                Calendar calendarForDay = addNoteActivity.calendarSnooze;
                if(calendarForDay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                calendarForDay.set(5, day);
                Resources resources = textView.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                Calendar calendarForLabel = addNoteActivity.calendarSnooze;
                if(calendarForLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                    throw null;
                }
                textView.setText(AppUtils.formatDayLabel(resources, calendarForLabel));
            }
        }
    }
}
