/*
 * Runs when the AlertDialog is shown and replaces the default click handlers of its positive and
 * neutral buttons. The positive button gets a SnoozeTimesClickListener with the preferences, the
 * three time pickers, the settings fragment and the dialog. The neutral button gets a
 * TimePresetClickListener with the three pickers and action 0. The dialog passed to onShow is not
 * read; the one captured at construction supplies the buttons.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.oblavel.notificationnotes.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TimePickerShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final TimePicker afternoonTimePicker;
    public final SharedPreferences prefs;
    public final TimePicker eveningTimePicker;
    public final SettingsActivity.SettingsFragment owner;
    public final TimePicker morningTimePicker;

    /**
     * The first picker argument becomes morningTimePicker.
     */
    public TimePickerShowListener(SharedPreferences sharedPreferences, TimePicker timePicker, TimePicker afternoonSlotPicker, TimePicker eveningSlotPicker, SettingsActivity.SettingsFragment settingsFragment, AlertDialog appDialog) {
        this.dialog = appDialog;
        this.morningTimePicker = timePicker;
        this.afternoonTimePicker = afternoonSlotPicker;
        this.eveningTimePicker = eveningSlotPicker;
        this.owner = settingsFragment;
        this.prefs = sharedPreferences;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog appDialog = this.dialog;
        SettingsActivity.SettingsFragment settingsFragment = this.owner;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        SharedPreferences sharedPreferences = this.prefs;
        TimePicker timePicker = this.morningTimePicker;
        TimePicker afternoonSlotPicker = this.afternoonTimePicker;
        TimePicker eveningSlotPicker = this.eveningTimePicker;
        // Buttons are wired after showing so the dialog stays open on click
        appDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SnoozeTimesClickListener(sharedPreferences, timePicker, afternoonSlotPicker, eveningSlotPicker, settingsFragment, appDialog));
        // The dialog must be built with positive and neutral buttons: getButton returns null for a
        // missing one, and this line would then throw.
        appDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new TimePresetClickListener(timePicker, afternoonSlotPicker, eveningSlotPicker, 0));
    }
}
