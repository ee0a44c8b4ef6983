package app.util;

import android.os.Handler;
import android.text.format.DateUtils;

import com.oblavel.notificationnotes.MainActivity;

import java.util.Calendar;

/**
 * Mode 13 (the one MainActivity and its DateChangeReceiver use) refreshes the note lists, so the
 * schedule labels follow the current time, records the day of year in MainActivity.lastDay and
 * runs again just after the next midnight, at the latest within an hour, on the activity's
 * handler (onPause clears it).
 */
public final class RefreshRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public RefreshRunnable(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Calendar midnight = Calendar.getInstance();
        int day = midnight.get(Calendar.DAY_OF_YEAR);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);

        activity.refreshNotes();
        activity.lastDay = day;

        long timeToWait = Math.min(midnight.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() + 200, DateUtils.HOUR_IN_MILLIS);
        Handler handler = activity.handler;
        // Only one chain of this task stays queued.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new RefreshRunnable(mode, activity), timeToWait);
    }
}
