/*
 * Keeps a TransparentTimePicker's date in step with a CalendarView. When the user picks a day, the
 * callback writes the year, month and day into the picker's shared calendar and leaves the hour
 * and minute as they were. It then shows the day as a label in the picker's date text, built with
 * the calendar view's resources, and clears that text's compound drawables. The picker's binding
 * must be set before a day is picked.
 */
package app.notes.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.TransparentTimePicker;

import app.notes.AppUtils;
import app.theme.TintHelper;

import java.util.Calendar;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarDateListener implements CalendarView.OnDateChangeListener {
    public final CalendarView calendarView;
    public final TransparentTimePicker picker;

    public CalendarDateListener(TransparentTimePicker picker, CalendarView calendarView) {
        this.picker = picker;
        this.calendarView = calendarView;
    }

    public final void onSelectedDayChange(CalendarView changedView, int year, int month, int day) {
        int requestCode = TransparentTimePicker.DEFAULT_REQUEST;
        TransparentTimePicker picker = this.picker;
        final View view = this.calendarView;
        Intrinsics.checkNotNullParameter(changedView, "<unused var>");

        // This is the same calendar that ScheduleClickListener reads on confirm, so the picked day
        // becomes part of the snooze time. Month is zero-based, as CalendarView passes it.
        Calendar calendar = picker.calendar;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        TintHelper binding = picker.binding;
        // A missing binding throws here after the calendar has already been changed, so the stored
        // date and the label can differ.
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        LinkedHashSet openIds = AddNoteActivity.openNoteIds;
        // Resources come from the calendar view, not the picker. They only supply strings for the
        // label.
        Resources resources = view.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        String dayStr = AppUtils.formatDayLabel(resources, calendar);
        TextView textView = (TextView)binding.dateText;
        textView.setText(dayStr);
        binding = picker.binding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // After a day is shown, every compound drawable on the date text is set to null.
        Drawable[] drawables = ((TextView)binding.dateText).getCompoundDrawables();
        Intrinsics.checkNotNullExpressionValue(drawables, "getCompoundDrawables(...)");
        if(drawables.length != 0) {
            binding = picker.binding;
            if(binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            ((TextView)binding.dateText).setCompoundDrawables(null, null, null, null);
        }
    }
}
