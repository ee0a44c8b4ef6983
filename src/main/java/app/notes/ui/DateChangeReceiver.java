/*
 * Reacts to date and time-zone change broadcasts by running a day-rollover task for the screen it
 * was built for: kind 0 holds an AddNoteActivity, kind 1 a MainActivity, and any other kind
 * ignores every broadcast. Each branch compares today's Calendar.DAY_OF_YEAR with the day the
 * activity stored and acts only when the two differ.
 */
package app.notes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.MainActivity;

import app.util.RefreshRunnable;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class DateChangeReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object target;

    public DateChangeReceiver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                AddNoteActivity addNoteActivity = (AddNoteActivity) obj;
                // A null intent, or any action other than these two, is ignored.
                if (intent != null && (Intrinsics.areEqual(intent.getAction(), "android.intent.action.DATE_CHANGED") || Intrinsics.areEqual(intent.getAction(), "android.intent.action.TIMEZONE_CHANGED"))) {
                    // Field 6 is Calendar.DAY_OF_YEAR. For example, a stored 45 and today 46 runs
                    // the task, while a stored 0 means no day has been recorded yet and nothing
                    // runs.
                    int i2 = Calendar.getInstance().get(6);
                    int storedDayOfYear = addNoteActivity.lastDayOfYear;
                    if (storedDayOfYear != 0 && i2 != storedDayOfYear) {
                        // run() is called directly, so the task executes on the receiver's thread
                        // rather than being posted.
                        new DailyTaskRunnable(addNoteActivity, 0).run();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) obj;
                if (intent != null && (Intrinsics.areEqual(intent.getAction(), "android.intent.action.DATE_CHANGED") || Intrinsics.areEqual(intent.getAction(), "android.intent.action.TIMEZONE_CHANGED"))) {
                    int todayOfYear = Calendar.getInstance().get(6);
                    int storedLastDay = mainActivity.lastDay;
                    if (storedLastDay != 0 && todayOfYear != storedLastDay) {
                        new RefreshRunnable(13, mainActivity).run();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
