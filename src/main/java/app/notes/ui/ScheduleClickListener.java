/*
 * Handles the confirm click in TransparentTimePicker. While the time picker is not yet shown, a
 * click only opens it. After that, a click compares the picker's calendar with the current time. A
 * time at or before now shows an error toast and keeps the picker open. A later time cancels the
 * note's pending callback, snoozes the note to that time, clears the stored last-snoozed id and
 * refreshes the group notification. It then shows a toast with the time left until the snooze and
 * closes the picker. Every toast goes through MainActivity.toast, so any toast already showing is
 * cancelled first.
 */
package app.notes.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.MainActivity;
import com.oblavel.notificationnotes.TransparentTimePicker;

import app.notes.AppUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleClickListener implements View.OnClickListener {
    public final TransparentTimePicker picker;
    public final int targetNoteId;
    public final int targetGroupId;

    public ScheduleClickListener(TransparentTimePicker picker, int targetNoteId, int targetGroupId) {
        this.picker = picker;
        this.targetNoteId = targetNoteId;
        this.targetGroupId = targetGroupId;
    }

    public final void onClick(View view) {
        int requestCode = TransparentTimePicker.DEFAULT_REQUEST;
        TransparentTimePicker picker = this.picker;
        // The first click only opens the time picker and does not check or save anything.
        if(!picker.timePickerShown) {
            picker.showTimePicker();
            return;
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = picker.calendar;

        final int id = targetNoteId;
        final int groupId = targetGroupId;
        // Equal counts as past: a chosen time that matches now to the millisecond is rejected like
        // an earlier one.
        if(cal.compareTo(now) <= 0) {
            Toast t = MainActivity.toast;
            if(t != null) {
                t.cancel();
            }

            MainActivity.toast = Toast.makeText(picker, 2131886357, Toast.LENGTH_LONG);
            Toast newToast = MainActivity.toast;
            Intrinsics.checkNotNull(newToast);
            newToast.show();
            return;
        }

        LinkedHashMap pending = CallbackRegistry.pending;
        // The note's pending callback is removed before the new snooze is set.
        CallbackRegistry.cancelPending(id);
        LinkedHashSet openIds = AddNoteActivity.openNoteIds;
        AppUtils.snoozeNote(picker, id, cal);
        // As with the picker notification's time buttons, the chosen time ends the picker, so the next
        // snooze does not repost this note.
        picker.getSharedPreferences("prefs_nobackup", Context.MODE_PRIVATE).edit().putInt("lastSnoozedId", -1).apply();
        Resources res = picker.getResources();
        Intrinsics.checkNotNullExpressionValue(res, "getResources(...)");
        AppUtils.refreshGroupNotification(picker, res, id, groupId);
        Object[] args = new Object[1];
        Resources durationResources = picker.getResources();
        Intrinsics.checkNotNullExpressionValue(durationResources, "getResources(...)");
        Intrinsics.checkNotNull(now);
        // The duration runs from the same now used in the check, to the chosen time.
        args[0] = AppUtils.formatDuration(durationResources, now, cal);
        String msg = picker.getString(2131886373, args);
        Intrinsics.checkNotNullExpressionValue(msg, "getString(...)");
        Toast t = MainActivity.toast;
        if(t != null) {
            t.cancel();
        }

        MainActivity.toast = Toast.makeText(picker, msg, Toast.LENGTH_LONG);
        Toast newToast = MainActivity.toast;
        Intrinsics.checkNotNull(newToast);
        newToast.show();
        // The picker is closed last, after the toast has been shown.
        picker.finish();
    }
}
