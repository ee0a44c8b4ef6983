/*
 * Lets the user pick a date and a 24-hour time for a note, then hands that choice to schedule and
 * other click handlers. onCreate builds the view binding and finishes the activity if any of three
 * integer extras is missing. It then sets a shared Calendar to the next whole hour and shows that
 * value in a date label, a time label, a CalendarView and a TimePicker. Every listener created
 * here gets this activity, so it can reach the public calendar and binding fields. showCalendar
 * and showTimePicker each make one picker visible and hide the other, and onCreate ends on the
 * calendar.
 */
package com.oblavel.notificationnotes;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import app.theme.TintHelper;

import app.notes.ui.CalendarDateListener;
import app.notes.ui.ScheduleClickListener;
import app.notes.ui.TimeChangeListener;
import app.notes.ui.TransparentPickerClickListener;

import kotlin.jvm.internal.Intrinsics;

import app.notes.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;

public final class TransparentTimePicker extends AppCompatActivity {
    public static final int DEFAULT_REQUEST = 0;
    /**
     * Assigned in onCreate only after every child lookup succeeds. Each access rechecks it because
     * the field is public and non-final, and null means onCreate never got that far.
     */
    public TintHelper binding;
    /**
     * Holds the selection shared with the listeners. It starts at the current time when the
     * activity is constructed and onCreate rounds it forward. Milliseconds are never cleared here.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Set to true by showTimePicker and never reset in this class; showCalendar does not change
     * it.
     */
    public boolean timePickerShown;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        // Inflated without a parent. The root is cast to ScrollView later, which throws
        // ClassCastException if the layout's root is some other type.
        View view = this.getLayoutInflater().inflate(2131492895, null, false);

        // Each required child view is looked up; a missing one is reported by its resource name
        int n = 2131296364;
        // n is updated before every lookup, so when a lookup returns null n still holds that id
        // and the final throw names exactly the view that is missing.
        View foundScheduleButton = ViewBindings.findChildViewById(view, n);
        if (foundScheduleButton != null) {
            n = 2131296365;
            View foundSecondaryButton = ViewBindings.findChildViewById(view, n);
            if (foundSecondaryButton != null) {
                n = 2131296374;
                View foundCalendarView = ViewBindings.findChildViewById(view, n);
                if (foundCalendarView != null) {
                    n = 2131296798;
                    View foundTimePicker = ViewBindings.findChildViewById(view, n);
                    if (foundTimePicker != null) {
                        n = 2131296824;
                        View foundDateText = ViewBindings.findChildViewById(view, n);
                        if (foundDateText != null) {
                            n = 2131296825;
                            View foundTimeText = ViewBindings.findChildViewById(view, n);
                            if (foundTimeText != null) {
                                ScrollView scrollView = (ScrollView) view;
                                // The casts assume each child has the expected widget type; a
                                // mismatch raises ClassCastException here rather than the
                                // missing-view error.
                                this.binding = new TintHelper(
                                        scrollView,
                                        (Button) foundScheduleButton,
                                        (Button) foundSecondaryButton,
                                        (CalendarView) foundCalendarView,
                                        (TimePicker) foundTimePicker,
                                        (TextView) foundDateText,
                                        (TextView) foundTimeText
                                );

                                // The content is set before the extras are checked, so a launch
                                // that is rejected below has already attached this view before it
                                // finishes.
                                this.setContentView(scrollView);

                                Intent intent = this.getIntent();
                                int extraReqCode = intent.getIntExtra("snoozeButtonReqCode", -1);
                                int extraNoteId = intent.getIntExtra("noteId", -1);
                                int extraGroupId = intent.getIntExtra("groupId", -1);
                                // -1 is the fallback when an extra is absent, so a launch missing
                                // any of the three ids ends here and none of the listeners below
                                // are wired. A real value of -1 is treated the same way.
                                if (extraReqCode == -1 || extraNoteId == -1 || extraGroupId == -1) {
                                    this.finish();
                                    return;
                                }

                                // Rounds forward to the next whole hour. At 14:37:22 the seconds
                                // and minutes become 0, giving 14:00:00, and adding one hour gives
                                // 15:00:00. At 23:37 the add carries into the date, so the pickers
                                // open on the next day at 00:00.
                                this.calendar.set(Calendar.SECOND, 0);
                                this.calendar.set(Calendar.MINUTE, 0);
                                this.calendar.add(Calendar.HOUR_OF_DAY, 1);

                                Locale locale = Locale.getDefault();
                                // HH gives hours 00 to 23, which matches the 24-hour TimePicker
                                // below. The same formatter is passed to the time-change listener
                                // so the label keeps one format.
                                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", locale);

                                TintHelper binding;
                                CharSequence formattedTime;
                                binding = this.binding;
                                // throwUninitializedPropertyAccessException is expected to throw. The following
                                // throw null only ends the branch and fires a NullPointerException
                                // if the check ever returns.
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                                Resources resources = this.getResources();
                                Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                                String dayLabel = AppUtils.formatDayLabel(resources, this.calendar);
                                ((TextView) binding.dateText).setText(dayLabel);
                                binding = this.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                formattedTime = formatter.format(this.calendar.getTime());
                                ((TextView) binding.timeText).setText(formattedTime);
                                binding = this.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                long l = this.calendar.getTimeInMillis();
                                CalendarView calendarView = (CalendarView) binding.calendarView;
                                // The date is applied before the listener is attached, so this
                                // first setDate cannot reach CalendarDateListener.
                                calendarView.setDate(l);
                                calendarView.setOnDateChangeListener(new CalendarDateListener(this, calendarView));
                                binding = this.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }

                                TimePicker timePicker = ((TimePicker) binding.timePicker);
                                timePicker.setIs24HourView(true);
                                // Hour and minute are copied before the listener is attached.
                                // After the rounding above, the minute is always 0 here.
                                timePicker.setHour(this.calendar.get(Calendar.HOUR_OF_DAY));
                                timePicker.setMinute(this.calendar.get(Calendar.MINUTE));
                                timePicker.setOnTimeChangedListener(new TimeChangeListener(this, formatter));

                                binding = this.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                ScheduleClickListener scheduleClickListener = new ScheduleClickListener(this, extraNoteId, extraGroupId);
                                ((Button) binding.scheduleButton).setOnClickListener(scheduleClickListener);
                                binding = this.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                // One listener class serves three views, told apart by the integer
                                // passed with the activity: 0 for the secondary button, 1 for the
                                // date label and 2 for the time label.
                                TransparentPickerClickListener transparentPickerClickListener = new TransparentPickerClickListener(this, 0);
                                ((Button) binding.secondaryButton).setOnClickListener(transparentPickerClickListener);
                                binding = this.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                TransparentPickerClickListener dateTextListener = new TransparentPickerClickListener(this, 1);
                                ((TextView) binding.dateText).setOnClickListener(dateTextListener);
                                binding = this.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                TransparentPickerClickListener timeTextListener = new TransparentPickerClickListener(this, 2);
                                ((TextView) binding.timeText).setOnClickListener(timeTextListener);
                                // Ends setup with the calendar visible and the time picker gone,
                                // whatever visibility the layout declared.
                                this.showCalendar();
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. getResourceName turns the failing id held in n
        // into its name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));

    }

    /**
     * GONE also removes the time picker from layout. The timePickerShown flag and the schedule
     * button text stay as they were.
     */
    public final void showCalendar() {
        TintHelper binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((CalendarView) binding.calendarView).setVisibility(View.VISIBLE);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((TimePicker) binding.timePicker).setVisibility(View.GONE);
    }

    /**
     * Makes the time picker visible, hides the calendar, records that the time picker was shown
     * and sets the schedule button text from a string resource. A repeat call gives the same
     * result.
     */
    public final void showTimePicker() {
        TintHelper binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((TimePicker) binding.timePicker).setVisibility(View.VISIBLE);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((CalendarView) binding.calendarView).setVisibility(View.GONE);
        this.timePickerShown = true;
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((Button) binding.scheduleButton).setText(2131886164);
    }
}
