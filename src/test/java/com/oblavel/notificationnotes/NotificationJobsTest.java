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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.notes.AppUtils;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    Application app;
    NotificationManager nm;
    AlarmManager am;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        nm = app.getSystemService(NotificationManager.class);
        am = app.getSystemService(AlarmManager.class);
    }

    /** A note row as the editor stores it; schedule null for none. */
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
        return (int) new NoteDatabase(app).dbHelper.getWritableDatabase().insert("note", null, values);
    }

    Note note(int id) {
        return new NoteDatabase(app).getNote(id);
    }

    Notification shown(int noteId) {
        return shadowOf(nm).getNotification(20 + noteId);
    }

    void post(int id) {
        AppUtils.showNoteNotification(app, app.getResources(), note(id), true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void send(PendingIntent pendingIntent) throws Exception {
        pendingIntent.send();
        idle();
    }

    @Test
    public void explore() throws Exception {
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        int a = store("Buy milk", null, 0, 0);
        int b = store("Water plants", hourAgo, 2, 1);
        post(a);
        post(b);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("NOTIF " + n.getChannelId() + " " + n.extras.get(Notification.EXTRA_TITLE) + " group " + n.getGroup() + " summary " + ((n.flags & Notification.FLAG_GROUP_SUMMARY) != 0));
        }
        send(shown(a).actions[0].actionIntent);
        System.out.println("A after complete " + note(a) + " shown " + shown(a));
        send(shown(b).actions[1].actionIntent);
        Notification picker = shown(b);
        FrameLayout frame = new FrameLayout(app);
        View v = picker.contentView.apply(app, frame);
        for (int id : new int[]{2131296844, 2131296832, 2131296830, 2131296831, 2131296841, 2131296842, 2131296846, 2131296847, 2131296848, 2131296845}) {
            TextView t = v.findViewById(id);
            System.out.println("VIEW " + id + " '" + t.getText() + "' vis " + t.getVisibility());
        }
        v.findViewById(2131296830).performClick();
        idle();
        System.out.println("B after 1h " + note(b) + " shown " + shown(b).extras);
        System.out.println("ALARMS " + shadowOf(am).getScheduledAlarms().size());
    }
}
