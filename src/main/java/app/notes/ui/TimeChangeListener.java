/*
 * Keeps TransparentTimePicker's calendar in step with a TimePicker. Each change sets the hour and
 * minute, leaves the date as it was, and shows the time in the picker's time text using the given
 * format. The compound drawables on that text are then cleared. The picker's binding must be set
 * before the first change, or an uninitialized-property exception is thrown, and by then the
 * calendar has already been updated.
 */
package app.notes.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.TimePicker;

import com.oblavel.notificationnotes.TransparentTimePicker;

import app.theme.TintHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class TimeChangeListener implements TimePicker.OnTimeChangedListener {
    public final TransparentTimePicker picker;
    public final SimpleDateFormat timeFormat;

    public TimeChangeListener(TransparentTimePicker picker, SimpleDateFormat timeFormat) {
        this.picker = picker;
        this.timeFormat = timeFormat;
    }

    public final void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        int requestCode = TransparentTimePicker.DEFAULT_REQUEST;
        TransparentTimePicker picker = this.picker;
        Intrinsics.checkNotNullParameter(picker, "this$0");
        SimpleDateFormat timeFormat = this.timeFormat;
        Intrinsics.checkNotNullParameter(timeFormat, "$timeFormat");
        Calendar calendar = picker.calendar;
        // HOUR_OF_DAY takes 0 to 23, so 3 pm arrives as 15. Seconds and milliseconds are not
        // touched and keep whatever the calendar held.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        TintHelper binding = picker.binding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // The given format decides how the time is shown, for example 12-hour or 24-hour.
        String timeStr = timeFormat.format(calendar.getTime());
        TextView textView = (TextView)binding.timeText;
        textView.setText(timeStr);
        binding = picker.binding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // After a time is shown, every compound drawable on the time text is set to null.
        Drawable[] drawables = ((TextView)binding.timeText).getCompoundDrawables();
        Intrinsics.checkNotNullExpressionValue(drawables, "getCompoundDrawables(...)");
        if(drawables.length != 0) {
            binding = picker.binding;
            if(binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            ((TextView)binding.timeText).setCompoundDrawables(null, null, null, null);
        }
    }
}
