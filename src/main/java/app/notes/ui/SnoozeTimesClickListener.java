/*
 * Saves the three snooze times chosen in a settings dialog. Each picker is turned into minutes
 * since midnight. Only when every pair is at least 120 minutes apart are the times written as
 * zero-padded hours and minutes to the "snoozeTimes" preference and the dialog closed. Otherwise a
 * toast reports that they are too close and the dialog stays open.
 */
package app.notes.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.oblavel.notificationnotes.MainActivity;
import com.oblavel.notificationnotes.R;
import com.oblavel.notificationnotes.SettingsActivity;

import app.notes.AppUtils;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class SnoozeTimesClickListener implements View.OnClickListener {
    public final TimePicker afternoonPicker;
    public final SettingsActivity.SettingsFragment preferenceFragment;
    public final TimePicker eveningPicker;
    public final TimePicker morningPicker;
    public final AlertDialog dialog;
    public final SharedPreferences preferences;

    public SnoozeTimesClickListener(SharedPreferences preferences, TimePicker morningPicker, TimePicker afternoonPicker, TimePicker eveningPicker, SettingsActivity.SettingsFragment preferenceFragment, AlertDialog dialog) {
        this.morningPicker = morningPicker;
        this.afternoonPicker = afternoonPicker;
        this.eveningPicker = eveningPicker;
        this.preferenceFragment = preferenceFragment;
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.SettingsFragment preferenceFragment = this.preferenceFragment;
        // Throws at once if the fragment is null, before any picker is read.
        Intrinsics.checkNotNullParameter(preferenceFragment, "this$0");
        AlertDialog dialog = this.dialog;

        // Minutes of the day for each picker
        Integer[] snoozeTimes = new Integer[3];

        TimePicker morningPicker = this.morningPicker;
        // Example: 09:30 becomes 9 * 60 + 30 = 570; with 09:00 (540) and 10:30 (630) as two of the
        // times, the 90-minute gap fails the check below.
        snoozeTimes[0] = morningPicker.getHour() * 60 + morningPicker.getMinute();
        TimePicker afternoonPicker = this.afternoonPicker;
        snoozeTimes[1] = afternoonPicker.getHour() * 60 + afternoonPicker.getMinute();
        TimePicker eveningPicker = this.eveningPicker;
        snoozeTimes[2] = eveningPicker.getHour() * 60 + eveningPicker.getMinute();

        // The three times must be at least two hours apart
        if (Math.abs(snoozeTimes[0] - snoozeTimes[1]) >= 120
                && Math.abs(snoozeTimes[0] - snoozeTimes[2]) >= 120
                && Math.abs(snoozeTimes[1] - snoozeTimes[2]) >= 120) {

            // Locale.US keeps the digits ASCII; the default times give "09:00;__;14:00;__;19:00".
            // apply writes to disk asynchronously, so the dialog closes without waiting for it.
            preferences.edit().putString(
                    "snoozeTimes", TextUtils.join(";__;", new String[]{
                            String.format(Locale.US, "%02d:%02d", morningPicker.getHour(), morningPicker.getMinute()),
                            String.format(Locale.US, "%02d:%02d", afternoonPicker.getHour(), afternoonPicker.getMinute()),
                            String.format(Locale.US, "%02d:%02d", eveningPicker.getHour(), eveningPicker.getMinute())
                    })
            ).apply();
            dialog.dismiss();
        } else {
            AppUtils.showToast(preferenceFragment.requireContext(), R.string.snooze_times_too_close, false);
        }
    }
}
