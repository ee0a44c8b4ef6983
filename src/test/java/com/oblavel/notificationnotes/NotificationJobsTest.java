package com.oblavel.notificationnotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import app.notes.AppUtils;
import app.notes.ui.CallbackRegistry;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 6: the notification jobs J12-J19, driven through the intents the app's own PendingIntents carry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationJobsTest.CopyingPendingIntent.class)
public class NotificationJobsTest {
    /**
     * Android copies the Intent into the PendingIntent when it is created; Robolectric keeps the caller's
     * object. The snooze picker reuses one Intent for its six time buttons, so without the copy every button
     * would carry the last one's time.
     */
    @Implements(PendingIntent.class)
    public static class CopyingPendingIntent extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
        }
    }

    Application app;
    NotificationManager nm;
    AlarmManager am;
    SharedPreferences noBackup;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        nm = app.getSystemService(NotificationManager.class);
        am = app.getSystemService(AlarmManager.class);
        noBackup = app.getSharedPreferences("prefs_nobackup", 0);
    }

    /** A note row as the editor stores it (no schedule: schedule null), in group 0. */
    int store(String title, Calendar schedule, int periodType, int period) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", title + " body");
        values.put("nextSchedule", schedule == null ? "NULL" : NoteDatabase.formatTimestamp(schedule));
        values.put("periodType", periodType);
        values.put("period", period);
        values.put("removed", 0);
        values.put("updatedOn", NoteDatabase.formatTimestamp(Calendar.getInstance()));
        values.put("groupId", 0);
        values.put("snoozedUntil", "NULL");
        var db = new NoteDatabase(app).dbHelper.getWritableDatabase();
        int id = (int) db.insert("note", null, values);
        db.close();
        return id;
    }

    Note note(int id) {
        return new NoteDatabase(app).getNote(id);
    }

    Notification shown(int noteId) {
        return shadowOf(nm).getNotification(20 + noteId);
    }

    /** Posts the note as the editor does after saving, alerting. */
    void post(int id) {
        AppUtils.showNoteNotification(app, app.getResources(), note(id), true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void send(PendingIntent pendingIntent) throws Exception {
        pendingIntent.send();
        idle();
    }

    static Calendar in(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar;
    }

    /** The snooze picker's custom view as the notification shade inflates it. */
    View picker(int noteId) {
        return shown(noteId).contentView.apply(app, new FrameLayout(app));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() throws Exception {
        int a = store("Buy milk", null, 0, 0);
        int b = store("Water plants", in(Calendar.HOUR_OF_DAY, -1), 2, 1);
        post(a);
        post(b);
        send(shown(a).actions[1].actionIntent);
        View view = picker(a);
        view.findViewById(2131296832).performClick();
        idle();
        System.out.println("A after 30m " + note(a).snoozedUntil.getTime() + " shown " + shown(a).extras.get(Notification.EXTRA_TEXT));
        send(shown(b).actions[1].actionIntent);
        picker(b).findViewById(2131296845).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("STARTED " + started + " " + (started == null ? "" : started.getExtras()));
        try (ActivityScenario<TransparentTimePicker> scenario = ActivityScenario.launch(started)) {
            scenario.onActivity(p -> {
                System.out.println("DATE " + ((TextView) p.binding.dateText).getText() + " TIME " + ((TextView) p.binding.timeText).getText());
                CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(ReflectionHelpers.getField(p.binding.calendarView, "mDelegate"), "mOnDateChangeListener");
                System.out.println("LISTENER " + l);
                Calendar tomorrow = in(Calendar.DATE, 1);
                l.onSelectedDayChange((CalendarView) p.binding.calendarView, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
                ((View) p.binding.scheduleButton).performClick();
                ((TimePicker) p.binding.timePicker).setHour(10);
                ((TimePicker) p.binding.timePicker).setMinute(30);
                ((View) p.binding.scheduleButton).performClick();
                System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " finishing " + p.isFinishing());
            });
        }
        System.out.println("B " + note(b).snoozedUntil.getTime() + " lastSnoozed " + noBackup.getInt("lastSnoozedId", -5) + " shown " + shown(b));
        send(shown(a).actions.length > 0 ? shown(a).actions[0].actionIntent : null);
    }
}
