/*
 * Runs the date step of a date-then-time flow in the note editor. When the DatePickerDialog
 * reports a date, it writes the year, month and day into AddNoteActivity.calendar and shows the
 * day label in dateView. It then opens a 24-hour TimePickerDialog. That dialog starts at the hour
 * and minute already in the same calendar and reports to a TimeSetListener2 built from the views,
 * activity and format held here, which carries the flow on. The activity's calendar must be set
 * before a date arrives, or each read throws an uninitialized-property exception.
 */
package app.notes.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.oblavel.notificationnotes.AddNoteActivity;

import app.notes.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class DateTimePickListener implements DatePickerDialog.OnDateSetListener {
    public final AddNoteActivity activity;
    public final TextView dateView;
    public final TextView timeView;
    /**
     * Not used by this class itself; it is only handed on to TimeSetListener2 along with the icon,
     * layout and both input fields.
     */
    public final SimpleDateFormat timeFormat;
    public final View dateIcon;
    public final ConstraintLayout layout;
    public final TextInputEditText titleField;
    public final TextInputEditText bodyField;

    public DateTimePickListener(View dateIcon, TextView dateView, TextView timeView,
                                ConstraintLayout layout, TextInputEditText titleField,
                                TextInputEditText bodyField, AddNoteActivity activity,
                                SimpleDateFormat timeFormat) {
        this.activity = activity;
        this.dateView = dateView;
        this.timeView = timeView;
        this.timeFormat = timeFormat;
        this.dateIcon = dateIcon;
        this.layout = layout;
        this.titleField = titleField;
        this.bodyField = bodyField;
    }

    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        LinkedHashSet openIds = AddNoteActivity.openNoteIds;
        AddNoteActivity activity = this.activity;
        final TextView dateView = this.dateView;
        final TextView timeView = this.timeView;
        final SimpleDateFormat timeFormat = this.timeFormat;
        final View dateIcon = this.dateIcon;
        final ConstraintLayout layout = this.layout;
        final TextInputEditText titleField = this.titleField;
        final TextInputEditText bodyField = this.bodyField;

        // The calendar is read again before each use. Every read checks for null, so a missing
        // calendar stops the flow before the time dialog opens.
        Calendar calendar = activity.calendar;
        if(calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }

        calendar.set(Calendar.YEAR, year);
        calendar = activity.calendar;
        if(calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }

        // The month is zero-based, as DatePickerDialog reports it: December arrives as 11.
        calendar.set(Calendar.MONTH, month);
        calendar = activity.calendar;
        if(calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }

        calendar.set(Calendar.DAY_OF_MONTH, day);
        Resources resources = activity.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        calendar = activity.calendar;
        if(calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }

        // The date label is updated before the time dialog opens, so it already shows the new day
        // while the time is chosen.
        dateView.setText(AppUtils.formatDayLabel(resources, calendar));
        // The arguments follow TimeSetListener2's own order, which puts timeView before dateView,
        // unlike this class's constructor.
        TimeSetListener2 timeListener =
            new TimeSetListener2(dateIcon, timeView, dateView, layout, titleField, bodyField, activity, timeFormat);
        calendar = activity.calendar;
        if(calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }

        // Hour and minute are read after the date is set. The time fields were not touched, so the
        // dialog opens on the time the calendar already held.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar = activity.calendar;
        if(calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }

        int minute = calendar.get(Calendar.MINUTE);
        // The final true selects the 24-hour view.
        new TimePickerDialog(activity, timeListener, hour, minute, true).show();
    }
}
