/*
 * Runs one of two jobs for the note editor, chosen by mode. Mode 0 is a self-rescheduling tick on
 * the activity's handler: it waits until just after the next midnight, or at most an hour, and
 * when the day of year has changed since the last tick it re-renders the date label and shows a
 * toast. Any other mode purges notes flagged as removed whose updatedOn is more than 30 days old,
 * then signals that the notes changed.
 */
package app.notes.ui;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.Toast;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.MainActivity;
import com.oblavel.notificationnotes.R;

import app.notes.AppUtils;
import app.theme.AddNoteBinding;
import app.notes2.NoteDatabase;

import java.util.Calendar;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class DailyTaskRunnable implements Runnable {
    public final int mode;
    public final AddNoteActivity activity;

    public DailyTaskRunnable(AddNoteActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AddNoteActivity activity = this.activity;

        switch (mode) {
            case 0: {
                // Refreshes the date label when the day changes, then reschedules itself
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                Calendar calendar = Calendar.getInstance();
                // Field 6 is DAY_OF_YEAR; fields 5, 11, 12 and 13 below are DATE, HOUR_OF_DAY,
                // MINUTE and SECOND, so calendar becomes the coming midnight, with the current
                // milliseconds kept.
                int dayOfYear = calendar.get(6);

                calendar.add(5, 1);
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);

                // lastDayOfYear holds the day of year from the last run, and 0 means this
                // is the first run. The label and toast update only when the day has actually
                // changed.
                if (activity.lastDayOfYear != 0 && dayOfYear != activity.lastDayOfYear) {
                    AddNoteBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    Resources resources = activity.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                    Calendar calendarValue = activity.calendar;
                    if (calendarValue == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("calendar");
                        throw null;
                    }

                    String formattedDay = AppUtils.formatDayLabel(resources, calendarValue);
                    binding.dateView.setText(formattedDay);

                    // MainActivity.toast is one shared slot: the previous toast is cancelled
                    // before a new one is stored and shown, so toasts replace each other instead
                    // of queueing.
                    Toast toast = MainActivity.toast;
                    if (toast != null) {
                        toast.cancel();
                    }

                    MainActivity.toast = Toast.makeText(activity, R.string.reccurring_note_started, Toast.LENGTH_LONG);
                    toast = MainActivity.toast;
                    Intrinsics.checkNotNull(toast);
                    toast.show();
                }

                activity.lastDayOfYear = dayOfYear;

                long timeDifference = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                // Example: at 23:30 the gap to midnight is 1,800,000 ms, so the next run is in
                // 1,800,200 ms, just past midnight; at 10:00 the 14-hour gap is capped at
                // 3,600,000 ms, one hour.
                long timeToWait = Math.min(timeDifference + 200, 3600000L);

                Handler handler = activity.handler;
                // Removing every pending callback first leaves a single tick chain on this
                // handler; without it, each extra start would add a parallel chain. It also drops
                // anything else pending on that handler.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new DailyTaskRunnable(activity, 0), timeToWait);
                break;
            }
            default: {
                // Deletes notes removed more than 30 days ago
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                try {
                    NoteDatabase database = new NoteDatabase(activity);
                    SQLiteDatabase writableDatabase = database.dbHelper.getWritableDatabase();

                    Calendar thirtyDaysAgoCal = Calendar.getInstance();
                    // Field 6 is DAY_OF_YEAR, so this moves 30 days back from now, keeping the
                    // time of day.
                    thirtyDaysAgoCal.add(6, -30);
                    String deleteQuery = "removed = 1 AND updatedOn < '" + NoteDatabase.formatTimestamp(thirtyDaysAgoCal) + "'";

                    writableDatabase.delete("note", deleteQuery, null);
                    writableDatabase.close();

                    // notifyChanged runs only when the delete completed; any exception skips it
                    // and is swallowed, so a failed purge leaves the notes in place with nothing
                    // reported.
                    NoteDatabase.notifyChanged();
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }
}
