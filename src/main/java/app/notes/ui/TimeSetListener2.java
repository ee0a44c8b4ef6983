/*
 * Applies a picked time to the note editor. It writes the hour and minute into the activity's
 * calendar, shows the formatted result, and fades in the date label, the time text and the repeat
 * row. It then sets hasDate, which SaveConfirmListener reads to decide whether the date, period
 * type and period are saved. The date fields of calendar keep their values.
 */
package app.notes.ui;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.oblavel.notificationnotes.AddNoteActivity;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;

public final class TimeSetListener2 implements TimePickerDialog.OnTimeSetListener {

    public final AddNoteActivity activity;
    public final TextView timeText;
    public final SimpleDateFormat format;
    public final View dateIcon;
    public final TextView labelView;
    public final ConstraintLayout layout;
    public final TextInputEditText titleEdit;
    public final TextInputEditText bodyEdit;

    /**
     * The first argument becomes dateIcon and the second timeText; the object stores all eight
     * references and uses them only in onTimeSet.
     */
    public TimeSetListener2(View view, TextView textView, TextView dateLabel, ConstraintLayout repeatRowLayout, TextInputEditText titleEdit, TextInputEditText bodyEdit, AddNoteActivity addNoteActivity, SimpleDateFormat clockFormat) {
        this.activity = addNoteActivity;
        this.timeText = textView;
        this.format = clockFormat;
        this.dateIcon = view;
        this.labelView = dateLabel;
        this.layout = repeatRowLayout;
        this.titleEdit = titleEdit;
        this.bodyEdit = bodyEdit;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
        AddNoteActivity addNoteActivity = this.activity;
        TextView textView = this.timeText;
        DateFormat dateFormat = this.format;
        View view = this.dateIcon;
        View dateLabelView = this.labelView;
        View repeatRowView = this.layout;
        View titleEditView = this.titleEdit;
        View bodyEditView = this.bodyEdit;
        Calendar calendar = addNoteActivity.calendar;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE. Picking 9 and 5 sets calendar to
        // 09:05 on its existing day, and its seconds are not reset.
        calendar.set(11, i);
        Calendar minuteCalendar = addNoteActivity.calendar;
        if (minuteCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }
        minuteCalendar.set(12, i2);
        Calendar labelCalendar = addNoteActivity.calendar;
        if (labelCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }
        // The label is formatted from the updated calendar, so it shows the new time.
        textView.setText(dateFormat.format(labelCalendar.getTime()));
        AddNoteActivity.animateRotation(view, false);
        dateLabelView.setClickable(true);
        // Each view is made VISIBLE (0) at alpha 0 and then fades to 1 after a 50 ms delay, taking
        // 300 ms for the two labels and 200 ms for the repeat row. setClickable makes them respond
        // to taps again. RecreateRunnable(0) is an end action that does nothing.
        dateLabelView.setVisibility(0);
        dateLabelView.setAlpha(0.0f);
        dateLabelView.animate().alpha(1.0f).setDuration(300L).setStartDelay(50L).withEndAction(new RecreateRunnable(0));
        textView.setClickable(true);
        textView.setVisibility(0);
        textView.setAlpha(0.0f);
        textView.animate().alpha(1.0f).setDuration(300L).setStartDelay(50L).withEndAction(new RecreateRunnable(0));
        repeatRowView.setClickable(true);
        repeatRowView.setVisibility(0);
        repeatRowView.setAlpha(0.0f);
        repeatRowView.animate().alpha(1.0f).setDuration(200L).setStartDelay(50L).withEndAction(new RecreateRunnable(0));
        // From here on, the save path includes the calendar and the period.
        addNoteActivity.hasDate = true;
        titleEditView.clearFocus();
        bodyEditView.clearFocus();
    }
}
