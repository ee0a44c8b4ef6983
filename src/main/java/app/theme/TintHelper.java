package app.theme;

import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * View binding of TransparentTimePicker's layout: the schedule and secondary buttons, the calendar,
 * the time picker and the date and time texts.
 */
public final class TintHelper {
    /**
     * The view constructor stores the widgets.
     */
    public final Object scheduleButton;
    public final Object secondaryButton;
    public final Object calendarView;
    public final Object timePicker;
    public final Object dateText;
    public final Object timeText;

    public TintHelper(ScrollView root, Button primaryButton, Button secondaryButton, CalendarView calendarView,
            TimePicker timePicker, TextView primaryText, TextView secondaryText) {
        this.scheduleButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.calendarView = calendarView;
        this.timePicker = timePicker;
        this.dateText = primaryText;
        this.timeText = secondaryText;
    }
}
