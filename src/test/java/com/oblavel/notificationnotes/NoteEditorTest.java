package com.oblavel.notificationnotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {
    Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void explore() { if (true) return;
        Intent started;
        try (ActivityScenario<MainActivity> main = ActivityScenario.launch(MainActivity.class)) {
            Intent[] box = new Intent[1];
            main.onActivity(a -> {
                shadowOf(Looper.getMainLooper()).idle();
                a.findViewById(R.id.fab).performClick();
                box[0] = shadowOf(a).getNextStartedActivity();
            });
            started = box[0];
        }
        System.out.println("STARTED " + started);
        try (ActivityScenario<AddNoteActivity> ed = ActivityScenario.launch(started)) {
            ed.onActivity(a -> {
                shadowOf(Looper.getMainLooper()).idle();
                a.binding.saveNoteButt.performClick();
                System.out.println("TOAST1 " + ShadowToast.getTextOfLatestToast());
                a.binding.titleInput.setText("Buy milk");
                a.binding.bodyInput.setText("two litres");
                System.out.println("GROUPS " + a.binding.groupSpinner.getCount() + " sel " + a.binding.groupSpinner.getSelectedItemPosition());
                a.binding.groupSpinner.setSelection(1);
                shadowOf(Looper.getMainLooper()).idle();
                a.binding.saveNoteButt.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("TOAST2 " + ShadowToast.getTextOfLatestToast() + " finishing " + a.isFinishing());
            });
        }
        for (Note n : new NoteDatabase(app).loadNotes(null)) System.out.println("NOTE " + n);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("NOTIF " + n.getChannelId() + " " + n.extras + " actions " + (n.actions == null ? 0 : n.actions.length) + " group " + n.getGroup());
        }
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static int store(String title, String schedule, int periodType, int period, int group, String snooze) {
        NoteDatabase database = new NoteDatabase(ApplicationProvider.getApplicationContext());
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("title", title);
        values.put("body", title + " body");
        values.put("nextSchedule", schedule);
        values.put("periodType", periodType);
        values.put("period", period);
        values.put("removed", 0);
        values.put("updatedOn", NoteDatabase.formatTimestamp(java.util.Calendar.getInstance()));
        values.put("groupId", group);
        values.put("snoozedUntil", snooze);
        android.database.sqlite.SQLiteDatabase db = database.dbHelper.getWritableDatabase();
        int id = (int) db.insert("note", null, values);
        db.close();
        return id;
    }

    static Intent edit(int id) {
        return new Intent(ApplicationProvider.getApplicationContext(), AddNoteActivity.class).putExtra("noteId", id);
    }

    @Test
    public void exploreEdit() {
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DAY_OF_YEAR, 2); later.set(java.util.Calendar.SECOND, 0);
        int a1 = store("First", "NULL", 0, 0, 0, "NULL");
        int a2 = store("Second", NoteDatabase.formatTimestamp(later), 2, 3, 2, "NULL");
        try (ActivityScenario<AddNoteActivity> ed = ActivityScenario.launch(edit(a2))) {
            ed.onActivity(a -> {
                idle();
                System.out.println("E2 title=" + a.binding.titleInput.getText() + " period=" + a.binding.snoozeInput.getText() + " rep=" + a.binding.repeatSpinner.getSelectedItemPosition() + " grp=" + a.binding.groupSpinner.getSelectedItemPosition() + " date=" + a.binding.dateView.getText() + " " + a.binding.timeView.getText() + " vis=" + a.binding.dateView.getVisibility() + " gid=" + a.noteGroupId);
                a.getOnBackPressedDispatcher().onBackPressed();
                System.out.println("E2 back nochange finishing=" + a.isFinishing() + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
            });
        }
        try (ActivityScenario<AddNoteActivity> ed = ActivityScenario.launch(edit(a1))) {
            ed.onActivity(a -> {
                idle();
                a.binding.titleInput.setText("First changed");
                a.getOnBackPressedDispatcher().onBackPressed();
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                System.out.println("E1 back change finishing=" + a.isFinishing() + " dialog=" + d + " showing=" + (d != null && d.isShowing()));
                ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); idle();
                System.out.println("E1 stay finishing=" + a.isFinishing());
                a.binding.saveNoteButt.performClick();
                idle();
                System.out.println("E1 saved finishing=" + a.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
            });
        }
        for (Note n : new NoteDatabase(app).loadNotes(null)) System.out.println("NOTE " + n.id + " " + n.title + " sched=" + n.nextSchedule + " " + n.periodType + " " + n.period + " g=" + n.groupId + " rm=" + n.removed);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) System.out.println("NOTIF " + n.getId() + " " + n.getNotification().extras.get("android.title"));
        try (ActivityScenario<AddNoteActivity> ed = ActivityScenario.launch(edit(a2))) {
            ed.onActivity(a -> {
                idle();
                System.out.println("E2 complete visible=" + a.binding.snoozeSaveButt.getVisibility());
                a.binding.snoozeSaveButt.performClick();
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                System.out.println("E2 recurrence dialog=" + d);
                ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle();
                idle();
                System.out.println("E2 after finishing=" + a.isFinishing() + " latest=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
            });
        }
        for (Note n : new NoteDatabase(app).loadNotes(null)) System.out.println("NOTE " + n.id + " " + n.title + " sched=" + (n.nextSchedule == null ? null : n.nextSchedule.getTime()) + " " + n.periodType + " " + n.period + " g=" + n.groupId + " rm=" + n.removed);
    }

    @Test
    public void exploreSchedule() {
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        java.util.Calendar soon = java.util.Calendar.getInstance();
        soon.add(java.util.Calendar.MINUTE, 1);
        try (ActivityScenario<AddNoteActivity> ed = ActivityScenario.launch(AddNoteActivity.class)) {
            ed.onActivity(a -> {
                idle();
                a.binding.titleInput.setText("Water plants");
                a.binding.deleteView.performClick();
                android.app.DatePickerDialog dd = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
                dd.updateDate(soon.get(1), soon.get(2), soon.get(5));
                dd.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle();
                android.app.TimePickerDialog td = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
                td.updateTime(soon.get(11), soon.get(12));
                td.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle();
                idle();
                System.out.println("S date=" + a.binding.dateView.getText() + " time=" + a.binding.timeView.getText() + " hasDate=" + a.hasDate + " repeatRow=" + a.binding.repeatRow.getVisibility());
                a.binding.repeatSpinner.setSelection(1);
                idle();
                System.out.println("S period vis=" + a.binding.snoozeInput.getVisibility());
                a.binding.saveNoteButt.performClick();
                System.out.println("S toast=" + ShadowToast.getTextOfLatestToast());
                a.binding.snoozeInput.setText("2");
                a.binding.saveNoteButt.performClick();
                idle();
                System.out.println("S toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + a.isFinishing());
            });
        }
        AlarmManager am = app.getSystemService(AlarmManager.class);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        System.out.println("S notifs=" + nm.getActiveNotifications().length);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm al : shadowOf(am).getScheduledAlarms()) System.out.println("ALARM " + new java.util.Date(al.getTriggerAtMs()) + " " + shadowOf(al.operation).getSavedIntent().getExtras());
        Intent fired = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, fired);
        idle();
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) System.out.println("NOTIF " + n.getId() + " " + n.getNotification().extras.get("android.title"));
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm al : shadowOf(am).getScheduledAlarms()) System.out.println("ALARM " + new java.util.Date(al.getTriggerAtMs()));
        for (Note n : new NoteDatabase(app).loadNotes(null)) System.out.println("NOTE " + n.id + " " + n.title + " sched=" + (n.nextSchedule == null ? null : n.nextSchedule.getTime()) + " " + n.periodType + " " + n.period + " g=" + n.groupId + " rm=" + n.removed);
    }

    @Test
    public void exploreSnooze() {
        java.util.Calendar snooze = java.util.Calendar.getInstance();
        snooze.add(java.util.Calendar.HOUR_OF_DAY, 3);
        snooze.set(java.util.Calendar.SECOND, 0);
        int id = store("Snoozed", "NULL", 0, 0, 0, NoteDatabase.formatTimestamp(snooze));
        int id2 = store("Snoozed2", "NULL", 0, 0, 0, NoteDatabase.formatTimestamp(snooze));
        try (ActivityScenario<AddNoteActivity> ed = ActivityScenario.launch(edit(id))) {
            ed.onActivity(a -> {
                idle();
                System.out.println("Z active=" + a.snoozeActive + " date=" + a.binding.snoozeDateButt.getText() + " time=" + a.binding.snoozeTimeButt.getText() + " vis=" + a.binding.snoozeLayout.getVisibility() + "/" + a.binding.snoozeDateButt.getVisibility() + " dateRow=" + a.binding.dateRow.getVisibility());
                a.binding.snoozeTimeButt.performClick();
                android.app.TimePickerDialog td = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
                td.updateTime(22, 15);
                td.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle();
                a.binding.snoozeDateButt.performClick();
                android.app.DatePickerDialog dd = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
                dd.updateDate(2030, 0, 5);
                dd.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle();
                idle(); System.out.println("Z after date=" + a.binding.snoozeDateButt.getText() + " time=" + a.binding.snoozeTimeButt.getText());
                a.binding.saveNoteButt.performClick();
                idle();
                System.out.println("Z toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + a.isFinishing());
            });
        }
        try (ActivityScenario<AddNoteActivity> ed = ActivityScenario.launch(edit(id2))) {
            ed.onActivity(a -> {
                idle();
                a.binding.snoozeButt.performClick();
                idle();
                System.out.println("Z2 active=" + a.snoozeActive + " dateRow=" + a.binding.dateRow.getVisibility() + " layout=" + a.binding.snoozeLayout.getVisibility());
                a.binding.saveNoteButt.performClick();
                idle();
                System.out.println("Z2 toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + a.isFinishing());
            });
        }
        for (Note n : new NoteDatabase(app).loadNotes(null)) System.out.println("NOTE " + n.id + " " + n.title + " snooze=" + (n.snoozedUntil == null ? null : n.snoozedUntil.getTime()));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) System.out.println("NOTIF " + n.getId() + " " + n.getNotification().extras.get("android.title"));
    }
}
