/*
 * Handles clicks on two settings rows. One mode fills a dialog of three time pickers from a stored
 * preference and leaves saving to a show listener; the other sends the user to the system's
 * channel settings. The preference field only supplies the dialog title, and the clicked argument
 * goes unused.
 */
package settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.oblavel.notificationnotes.R;
import com.oblavel.notificationnotes.SettingsActivity;

import app.notes.ui.TimePickerShowListener;
import channels.ChannelHelper;

/**
 * Click handler of two settings rows, chosen by mode. 1 ("open_snooze_times_settings") opens the
 * snooze-times dialog: three time pickers set from "snoozeTimes", whose buttons TimePickerShowListener
 * wires once it shows. 2 ("show_persistent_notification", Oreo and above) opens the system settings of
 * the persistent notification's channel, which decide whether it shows (SettingsFragment.onResume
 * sets the switch from them).
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final Preference preference;
    public final SettingsActivity.SettingsFragment fragment;
    public final int mode;

    public PreferenceClickListener(Preference preference, SettingsActivity.SettingsFragment fragment, int mode) {
        this.preference = preference;
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        // requireContext throws when the fragment is detached, so clicks are handled only while it
        // is attached.
        Context context = fragment.requireContext();
        if (mode == 1) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            View view = fragment.getLayoutInflater().inflate(R.layout.dialog_snooze_times, null, false);
            TimePicker[] pickers = {
                    view.findViewById(R.id.morning_picker),
                    view.findViewById(R.id.afternoon_picker),
                    view.findViewById(R.id.evening_picker)
            };
            // Stored as "HH:mm;__;HH:mm;__;HH:mm" (SnoozeTimesClickListener)
            String[] times = prefs.getString("snoozeTimes", "09:00;__;14:00;__;19:00").split(";__;");
            // Indexing times by picker means a stored value with fewer than three parts throws
            // ArrayIndexOutOfBoundsException, and a part without a colon or with non-digits throws
            // as well. With the default "09:00;__;14:00;__;19:00" the pickers read 9:00, 14:00 and
            // 19:00.
            for (int i = 0; i < pickers.length; i++) {
                String[] parts = times[i].split(":");
                pickers[i].setHour(Integer.parseInt(parts[0]));
                pickers[i].setMinute(Integer.parseInt(parts[1]));
            }
            AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                    .setTitle(preference.getTitle())
                    .setView(view)
                    .setPositiveButton(R.string.ok, null)
                    .setNeutralButton(R.string.reset, null)
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // This has to be set before show(); set afterwards, it would miss the show event and
            // leave the buttons unwired.
            dialog.setOnShowListener(new TimePickerShowListener(prefs, pickers[0], pickers[1], pickers[2], fragment, dialog));
            dialog.show();
            return true;
        }
        // Every mode other than 1 reaches this branch.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = ChannelHelper.getPersistentChannel(nm);
        // Before the service has created the channel, the switch's change alone starts it.
        if (channel == null) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
        // Returning true stops the preference's own click handling, so a switch row does not
        // toggle here, while the false above lets it toggle.
        fragment.startActivity(intent);
        return true;
    }
}
