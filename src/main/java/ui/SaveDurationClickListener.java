package ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.TimePicker;

import com.oblavel.notificationnotes.TransparentDurationPicker;

import app.notes.AppUtils;
import app.notes.ui.CallbackRegistry;

import java.util.Calendar;
import java.util.Locale;

/**
 * Done button of TransparentDurationPicker: snoozes the note for the hours and minutes set on the
 * picker, keeps that duration as "lastCustomSnoozedDur" ("HH:mm", read back when the picker next
 * opens) and closes the picker.
 */
public final class SaveDurationClickListener implements View.OnClickListener {
    public final TransparentDurationPicker picker;
    public final int noteId;
    public final int groupId;
    public final SharedPreferences prefs;

    public SaveDurationClickListener(TransparentDurationPicker picker, int noteId, int groupId, SharedPreferences prefs) {
        this.picker = picker;
        this.noteId = noteId;
        this.groupId = groupId;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View view) {
        TimePicker timePicker = picker.binding.timePicker;
        int hours = timePicker.getHour();
        int minutes = timePicker.getMinute();
        // The chosen duration also ends the picker (lastSnoozedId -1), so the next snooze does not
        // repost this note.
        prefs.edit().putString("lastCustomSnoozedDur", String.format(Locale.US, "%02d:%02d", hours, minutes))
                .putInt("lastSnoozedId", -1).apply();
        Calendar until = Calendar.getInstance();
        until.add(Calendar.HOUR_OF_DAY, hours);
        until.add(Calendar.MINUTE, minutes);
        // As the custom-time picker does: a pending callback for the note must not fire on top of
        // the snooze, and the group notification is refreshed after the snooze is stored.
        CallbackRegistry.cancelPending(noteId);
        AppUtils.snoozeNote(picker, noteId, until);
        Resources res = picker.getResources();
        AppUtils.refreshGroupNotification(picker, res, noteId, groupId);
        picker.finish();
    }
}
