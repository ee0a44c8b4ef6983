/*
 * Exercises the notification side of the app: note actions, the snooze picker and its two picker
 * activities, alarms, boot, swipe-away handling, the persistent service and the quick-settings
 * tile. Notes are inserted directly and posted through AppUtils. Each user action is then
 * simulated by sending the PendingIntent the app attached and idling the main looper, so the
 * receiver has run before the checks. Shared preferences carry state between steps: prefs_nobackup
 * holds the last snoozed note, the rolling request code and the last custom duration, while the
 * default preferences hold snooze times and group ids.
 */
package com.oblavel.notificationnotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import app.notes.AppUtils;
import app.notes2.NoteDatabase;
import app.notes2.PeriodType;
import com.oblavel.notificationnotes.ui.Tile;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Notifications, receivers, service and tile, driven through the intents the app's own PendingIntents carry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationJobsTest.CopyingPendingIntent.class)
public class NotificationJobsTest {
    /** Android copies the Intent into a new PendingIntent, Robolectric keeps the object (the picker reuses one). */
    @Implements(PendingIntent.class)
    public static class CopyingPendingIntent extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            // Copying the intent means later changes to the caller's Intent object cannot alter
            // what this PendingIntent delivers.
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
        // Exact alarms are allowed in every test, so snoozes and schedules can set their alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        nm = app.getSystemService(NotificationManager.class);
        am = app.getSystemService(AlarmManager.class);
        // Mode 0 is MODE_PRIVATE; this file holds the lastSnoozedId, lastReqCode and
        // lastCustomSnoozedDur values the tests read.
        noBackup = app.getSharedPreferences("prefs_nobackup", 0);
    }

    /** A note row of group 0 as the editor stores it; then posted as the editor does, unless schedule lies ahead. */
    int note(String title, Calendar schedule, int periodType, int period) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", title + " body");
        values.put("nextSchedule", schedule == null ? "NULL" : NoteDatabase.formatTimestamp(schedule));
        // periodType is passed as a raw ordinal here.
        values.put("periodType", periodType);
        values.put("period", period);
        values.put("removed", 0);
        values.put("updatedOn", NoteDatabase.formatTimestamp(Calendar.getInstance()));
        values.put("groupId", 0);
        values.put("snoozedUntil", "NULL");
        var db = new NoteDatabase(app).dbHelper.getWritableDatabase();
        int id = (int) db.insert("note", null, values);
        db.close();
        // Only notes with no schedule, or one already past, are posted; a future note waits for
        // its alarm, which bootAndAlarm relies on.
        if (schedule == null || schedule.before(Calendar.getInstance())) {
            AppUtils.showNoteNotification(app, app.getResources(), new NoteDatabase(app).getNote(id), true);
        }
        return id;
    }

    Calendar snoozed(int id) {
        return new NoteDatabase(app).getNote(id).snoozedUntil;
    }

    Notification shown(int noteId) {
        // Looks the notification up by id 20 plus the note id; null once that id has been
        // cancelled.
        return shadowOf(nm).getNotification(20 + noteId);
    }

    static void send(PendingIntent pendingIntent) throws Exception {
        pendingIntent.send();
        // send only queues the broadcast; idling runs the receiver before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Calendar in(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar;
    }

    /** The note's notification action (complete 0, snooze 1; cancel / unsnooze 0). */
    void action(int noteId, int index) throws Exception {
        // index refers to the actions of whatever notification currently holds the note's id: the
        // note itself, the snooze picker or the snooze confirmation.
        send(shown(noteId).actions[index].actionIntent);
    }

    /** The snooze picker's custom view as the notification shade inflates it. */
    View picker(int noteId) {
        // Applying the RemoteViews to a throwaway parent gives real views whose ids can be found
        // and clicked. Each call inflates afresh from the notification currently posted.
        return shown(noteId).contentView.apply(app, new FrameLayout(app));
    }

    void click(int noteId, int viewId) {
        picker(noteId).findViewById(viewId).performClick();
        // The click fires the PendingIntent bound to that view, and idling lets the receiver act.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** Complete withdraws the note and refreshes its group's summary; a repeating note moves on. */
    @Test
    public void completeFromTheNotification() throws Exception {
        // due is an hour ago, so note b is posted as soon as it is stored.
        Calendar due = in(Calendar.HOUR_OF_DAY, -1);
        int a = note("Buy milk", null, 0, 0);
        int b = note("Water plants", due, 2, 1);
        action(a, 0);
        assertTrue(new NoteDatabase(app).getNote(a).removed);
        assertNull(shown(a));
        // With one note left in group 0, the notification under id 2 shows only that note's title
        // as its text.
        assertEquals("Water plants", shadowOf(nm).getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        action(b, 0);
        // Completing the daily note moves its schedule one day on. Both times are compared as
        // formatted strings, so only what formatTimestamp keeps has to match.
        due.add(Calendar.DATE, 1);
        Calendar next = new NoteDatabase(app).getNote(b).nextSchedule;
        assertEquals(NoteDatabase.formatTimestamp(due), NoteDatabase.formatTimestamp(next));
        assertNull(shown(b));
        // No note of the group is shown any more, so id 2 is cancelled too.
        assertNull(shadowOf(nm).getNotification(2));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(next.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(b, shadowOf(alarm.operation).getSavedIntent().getIntExtra("noteAlarm", -1));

        // a complete for a note deleted meanwhile, and an intent without a note id, change nothing
        app.sendBroadcast(new Intent(app, NotificationButtonReceiver.class).putExtra("reqType", 2).putExtra("noteId", 99));
        app.sendBroadcast(new Intent(app, NotificationButtonReceiver.class).putExtra("reqType", 2));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the unknown id 99 nor the missing id touches the two existing rows.
        assertEquals(2, new NoteDatabase(app).loadNotes(null).size());
    }

    /** Snooze posts the picker (re-posting the note picked before); cancel and the 60 s timeout show the note again. */
    @Test
    public void snoozeButtonPostsThePicker() throws Exception {
        int a = note("Buy milk", null, 0, 0);
        int b = note("Call Ann", null, 0, 0);
        // Snooze replaces the note's notification with the picker layout under the same id.
        action(a, 1);
        View view = picker(a);
        String[] texts = {"Buy milk", "+30 min", "+1 h", "+2 h", "Other time…"};
        int[] ids = {2131296844, 2131296832, 2131296830, 2131296831, 2131296845};
        // Each id is paired with the label its view must show.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(view.findViewById(ids[i])));
        }

        // Snoozing b restores a as a plain notification and records b as the note now in the
        // picker.
        action(b, 1);
        assertNull(shown(a).contentView);
        assertEquals("Buy milk", shown(a).extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown(b).contentView);
        assertEquals(b, noBackup.getInt("lastSnoozedId", -1));

        action(b, 0);
        // Cancel is action 0 of the picker. It restores b and stores -1; reading with a default of
        // 0 proves that -1 was written, not merely absent.
        assertNull(shown(b).contentView);
        assertEquals(-1, noBackup.getInt("lastSnoozedId", 0));

        // a snooze for a note deleted meanwhile posts no picker and records nothing
        app.sendBroadcast(new Intent(app, NotificationButtonReceiver.class).putExtra("reqType", 4).putExtra("noteId", 99));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, noBackup.getInt("lastSnoozedId", 0));
        assertNull(shown(99));

        action(a, 1);
        // Sixty seconds of idle time runs the picker's timeout, which restores a with its two
        // actions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shown(a).contentView);
        assertEquals(2, shown(a).actions.length);
    }

    /** Up to three snoozeTimes at or after this hour + 2 h (today's, then tomorrow's), labelled by bracket. */
    @Test
    public void snoozeTimesAreOfferedByBracket() throws Exception {
        String[][] configs = {{"00:00;__;12:00;__;18:30", "Today at noon, 12:00", "This evening, 18:30",
                "Early tomorrow, 00:00", "Tomorrow at noon, 12:00", "Tomorrow evening, 18:30"},
                {"05:59;__;06:00;__;20:00", "Early today, 05:59", "This morning, 06:00", "Tonight, 20:00",
                        "Early tomorrow, 05:59", "Tomorrow morning, 06:00", "Tomorrow night, 20:00"},
                {"12:01;__;16:59;__;17:00", "This afternoon, 12:01", "This afternoon, 16:59", "This evening, 17:00",
                        "Tomorrow afternoon, 12:01", "Tomorrow afternoon, 16:59", "Tomorrow evening, 17:00"}};
        int a = note("Buy milk", null, 0, 0);
        int first = -1;
        for (String[] config : configs) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("snoozeTimes", config[0]).commit();
            // Only entries at least two hours after the current hour are eligible, and tomorrow's
            // entries count 1440 minutes more. At 14:xx the threshold is 960: in the first config
            // noon (720) drops out, leaving This evening 18:30, Early tomorrow 00:00 and Tomorrow
            // at noon 12:00 as the first three.
            int threshold = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + 120;
            List<String> expected = new ArrayList<>();
            // Walking backwards and inserting at the front keeps the list in day order, and first
            // ends as the earliest eligible minute of the last config.
            for (int i = config.length - 1; i >= 1; i--) {
                // Each label ends in its hh:mm time.
                String time = config[i].substring(config[i].length() - 5);
                int minutes = (config[i].contains("omorrow") ? 1440 : 0)
                        + Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
                if (minutes >= threshold) {
                    expected.add(0, config[i]);
                    first = minutes;
                }
            }
            action(a, 1);
            View view = picker(a);
            List<String> offered = new ArrayList<>();
            // The three time buttons have consecutive ids; hidden ones are not counted as offered.
            for (int id = 2131296846; id <= 2131296848; id++) {
                if (view.findViewById(id).getVisibility() == View.VISIBLE) {
                    offered.add(text(view.findViewById(id)));
                }
            }
            assertEquals(expected.subList(0, 3), offered);
            // The picker is cancelled between configs but left open after the last one, for the
            // click below.
            if (config != configs[2]) {
                action(a, 0);
            }
        }
        // the first offered time snoozes until that time of its day
        click(a, 2131296846);
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 0);
        expected.set(Calendar.MINUTE, first);
        expected.set(Calendar.SECOND, 0);
        assertEquals(NoteDatabase.formatTimestamp(expected), NoteDatabase.formatTimestamp(snoozed(a)));
    }

    /**
     * A chosen time snoozes (confirmation, alarm, withdrawn after 10 s); unsnooze shows the note again. Rule:
     * the rolling request code (21..11999, stored after each post) and the code blocks the actions take on it.
     */
    @Test
    public void choosingATimeSnoozesAndUnsnoozeShowsTheNoteAgain() throws Exception {
        // Starting just below the top of the range, two posts leave lastReqCode at 21, so the code
        // wraps after 11999.
        noBackup.edit().putInt("lastReqCode", 11998).commit();
        note("Call Ann", null, 0, 0);
        int a = note("Buy milk", null, 0, 0);
        assertEquals(21, noBackup.getInt("lastReqCode", 0));
        // The complete action's code is the post's code plus 24000: here 21 + 24000.
        assertEquals(24021, shadowOf(shown(a).actions[0].actionIntent).getRequestCode());
        // a time button's intent without its time is ignored
        app.sendBroadcast(new Intent(app, NotificationButtonReceiver.class).putExtra("reqType", 6).putExtra("noteId", a));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(snoozed(a));

        action(a, 1);
        // Posting the picker takes the next code, 22, and action 0 of the picker uses 48000 + 22.
        assertEquals(48022, shadowOf(shown(a).actions[0].actionIntent).getRequestCode());
        // before is cut to whole seconds, and another second is allowed below it, so a snooze time
        // stored without milliseconds still passes.
        long before = System.currentTimeMillis() / 1000 * 1000;
        // The button the earlier test labels +1 h.
        click(a, 2131296830);
        long until = snoozed(a).getTimeInMillis();
        assertTrue(until >= before + 3600_000 - 1000 && until <= System.currentTimeMillis() + 3600_000);
        Notification confirmation = shown(a);
        assertEquals("Snoozed for 1 hour", confirmation.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Unsnooze", confirmation.actions[0].title.toString());
        // The confirmation takes code 23, and its unsnooze action uses 12000 + 23.
        assertEquals(12023, shadowOf(confirmation.actions[0].actionIntent).getRequestCode());
        assertEquals(until, shadowOf(am).getNextScheduledAlarm().getTriggerAtMs());

        // After 10 seconds the confirmation is withdrawn, but the unsnooze intent kept from it
        // still works.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shown(a));
        send(confirmation.actions[0].actionIntent);
        assertNull(snoozed(a));
        assertEquals("Buy milk", shown(a).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, shown(a).actions.length);
        // Unsnooze clears the snooze, re-posts the note with its two actions and leaves no alarm.
        assertNull(shadowOf(am).getNextScheduledAlarm());
    }

    /** "Other time…" opens the picker on the next full hour; a past time is refused, a future one snoozes. */
    @Test
    public void customTimePicker() throws Exception {
        int a = note("Buy milk", null, 0, 0);
        int b = note("Call Ann", null, 0, 0);
        action(a, 1);
        // The button labelled Other time… starts TransparentTimePicker, which the test then builds
        // from that started intent.
        click(a, 2131296845);
        Intent started = shadowOf(app).getNextStartedActivity();
        TransparentTimePicker picker = Robolectric.buildActivity(TransparentTimePicker.class, started).setup().get();
        Calendar next = in(Calendar.HOUR_OF_DAY, 1);
        // The next full hour can fall tomorrow: at 23:20 the picker should show Tomorrow and
        // 00:00.
        boolean today = next.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE);
        assertEquals(today ? "Today" : "Tomorrow", text(picker.binding.dateText));
        assertEquals(String.format("%02d:00", next.get(Calendar.HOUR_OF_DAY)), text(picker.binding.timeText));
        View calendarView = (View) picker.binding.calendarView;
        TimePicker timePicker = (TimePicker) picker.binding.timePicker;
        assertEquals(View.GONE, timePicker.getVisibility());

        Button schedule = (Button) picker.binding.scheduleButton;
        // The first press only swaps the calendar for the time picker.
        schedule.performClick();
        assertEquals(View.GONE, calendarView.getVisibility());
        assertEquals(View.VISIBLE, timePicker.getVisibility());
        // A day in the past is refused with a toast, and the picker stays open.
        pickDay(picker, in(Calendar.DATE, -1));
        schedule.performClick();
        assertEquals("The chosen time has already passed", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        Calendar tomorrow = in(Calendar.DATE, 1);
        pickDay(picker, tomorrow);
        timePicker.setHour(10);
        timePicker.setMinute(30);
        schedule.performClick();
        Calendar until = snoozed(a);
        // Day and hh:mm are checked rather than the full instant, so seconds do not matter.
        assertEquals(tomorrow.get(Calendar.DATE), until.get(Calendar.DATE));
        assertEquals(10 * 60 + 30, until.get(Calendar.HOUR_OF_DAY) * 60 + until.get(Calendar.MINUTE));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Snoozed for "));
        assertTrue(picker.isFinishing());
        assertNull(shown(a));
        // snoozing another note next does not show this snoozed one again
        action(b, 1);
        assertNull(shown(a));

        // Built again from the same started intent; its secondary button cancels.
        TransparentTimePicker cancelled = Robolectric.buildActivity(TransparentTimePicker.class, started).setup().get();
        ((Button) cancelled.binding.secondaryButton).performClick();
        assertTrue(cancelled.isFinishing());
        // An intent with no noteId makes the picker finish in onCreate.
        Intent noNote = new Intent(app, TransparentTimePicker.class).putExtra("snoozeButtonReqCode", 19).putExtra("groupId", 0);
        assertTrue(Robolectric.buildActivity(TransparentTimePicker.class, noNote).create().get().isFinishing());
    }

    /** A tap on that day of the calendar, as the CalendarView hands it to its listener. */
    static void pickDay(TransparentTimePicker picker, Calendar day) {
        // The test cannot tap a day cell, so it reads the date listener from the CalendarView's
        // private mDelegate by reflection and calls it directly.
        CalendarView calendarView = (CalendarView) picker.binding.calendarView;
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendarView, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(calendarView, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
    }

    /** Opens on the last custom duration (01:15 at first); done snoozes for it and keeps it; cancel closes. */
    @Test
    public void durationPicker() throws Exception {
        int a = note("Buy milk", null, 0, 0);
        action(a, 1);
        // The button labelled Other… starts TransparentDurationPicker.
        assertEquals("Other…", text(picker(a).findViewById(2131296833)));
        click(a, 2131296833);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentDurationPicker.class.getName(), intent.getComponent().getClassName());
        TransparentDurationPicker picker = Robolectric.buildActivity(TransparentDurationPicker.class, intent).setup().get();
        TimePicker duration = picker.binding.timePicker;
        // The picker's hour and minute are read as a duration: 1 × 60 + 15 = 75 minutes.
        assertEquals(75, duration.getHour() * 60 + duration.getMinute());
        duration.setHour(2);
        duration.setMinute(5);
        long before = System.currentTimeMillis() / 1000 * 1000;
        picker.binding.doneButton.performClick();
        long until = snoozed(a).getTimeInMillis();
        // 2 h 5 min is 125 minutes, so the snooze end must lie 125 × 60 000 ms after a moment
        // between before and the check.
        assertTrue(until >= before + 125 * 60_000 && until <= System.currentTimeMillis() + 125 * 60_000);
        // The duration is stored as hh:mm and becomes the default the next time the picker opens.
        assertEquals("02:05", noBackup.getString("lastCustomSnoozedDur", null));
        assertTrue(picker.isFinishing());
        assertNull(shown(a));

        TransparentDurationPicker again = Robolectric.buildActivity(TransparentDurationPicker.class, intent).setup().get();
        assertEquals(125, again.binding.timePicker.getHour() * 60 + again.binding.timePicker.getMinute());
        again.binding.cancelButton.performClick();
        assertTrue(again.isFinishing());
        // a 00:00 snooze has ended at once: its alarm is due now and shows the note again
        TransparentDurationPicker zero = Robolectric.buildActivity(TransparentDurationPicker.class, intent).setup().get();
        zero.binding.timePicker.setHour(0);
        zero.binding.timePicker.setMinute(0);
        zero.binding.doneButton.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis());
        // Delivering that due alarm shows the note again.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertEquals("Buy milk", shown(a).extras.getString(Notification.EXTRA_TITLE));
        // Without groupId, the same picker finishes at create.
        intent.removeExtra("groupId");
        assertTrue(Robolectric.buildActivity(TransparentDurationPicker.class, intent).create().get().isFinishing());
    }

    /** A swiped note comes back (not a deleted one); the swiped persistent notification restarts the service. */
    @Test
    public void swipedAwayNotificationsComeBack() throws Exception {
        int a = note("Buy milk", null, 0, 0);
        // The delete intent fires when the user swipes the notification away, so it is kept before
        // the notification is cancelled.
        PendingIntent swiped = shown(a).deleteIntent;
        // Cancelling by id stands in for the swipe.
        nm.cancel(20 + a);
        send(swiped);
        assertEquals("Buy milk", shown(a).extras.getString(Notification.EXTRA_TITLE));

        nm.cancel(20 + a);
        var db = new NoteDatabase(app).dbHelper.getWritableDatabase();
        // Once the row is deleted, the same delete intent posts nothing.
        db.delete("note", "id = ?", new String[]{String.valueOf(a)});
        db.close();
        send(swiped);
        assertNull(shown(a));

        AppUtils.showPersistentNotification(app, app.getResources());
        // The persistent notification is id 1; its delete intent starts NotificationService again.
        send(shadowOf(nm).getNotification(1).deleteIntent);
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Boot initialises the groups, starts the service, posts due notes and sets the next alarm; so does the alarm. */
    @Test
    public void bootAndAlarm() throws Exception {
        int a = note("Buy milk", null, 0, 0);
        // b falls due in 2 hours and rent in 3, so neither is posted when inserted.
        int b = note("Call Ann", in(Calendar.HOUR_OF_DAY, 2), 0, 0);
        Calendar rent = in(Calendar.HOUR_OF_DAY, 3);
        note("Pay rent", rent, 0, 0);
        // Clearing the default preferences and all notifications makes the boot path rebuild both
        // from scratch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        nm.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Boot rewrites the group ids, starts the service, posts only a and sets the alarm for b,
        // the earliest future note.
        assertEquals("0;__;1;__;2", PreferenceManager.getDefaultSharedPreferences(app).getString("noteGroupIds", null));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Buy milk", shown(a).extras.getString(Notification.EXTRA_TITLE));
        assertNull(shown(b));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(b, shadowOf(alarm.operation).getSavedIntent().getIntExtra("noteAlarm", -1));

        // the alarm goes off when Call Ann falls due
        new NoteDatabase(app).updateNote(b, "Call Ann", "", Calendar.getInstance(), PeriodType.NONE, 0, 0, null);
        send(alarm.operation);
        assertEquals("Call Ann", shown(b).extras.getString(Notification.EXTRA_TITLE));
        // Unlike boot, the alarm path starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        // The next alarm is for rent, compared in whole seconds so that milliseconds do not
        // matter.
        assertEquals(rent.getTimeInMillis() / 1000, shadowOf(am).getNextScheduledAlarm().getTriggerAtMs() / 1000);
    }

    /** The service posts the persistent quick-note notification in the foreground and restarts sticky. */
    @Test
    public void persistentNotificationService() {
        // create() alone puts the persistent notification in the foreground under id 1.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Quick note", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AddNoteActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Even with a null intent, onStartCommand returns START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
    }

    /** The tile shows its label, subtitle and active state; a click opens a new note. */
    @Test
    public void tileOpensANewNote() throws Exception {
        Tile tile = Robolectric.buildService(Tile.class).create().get();
        // onStartListening fills in the tile's label, subtitle and state.
        tile.onStartListening();
        android.service.quicksettings.Tile qsTile = tile.getQsTile();
        assertEquals("Quick note", qsTile.getLabel().toString());
        assertEquals(app.getString(R.string.app_name), qsTile.getSubtitle().toString());
        assertEquals(android.service.quicksettings.Tile.STATE_ACTIVE, qsTile.getState());

        // the system side of startActivityAndCollapse(PendingIntent): it starts the intent
        Class<?> qsService = Class.forName("android.service.quicksettings.IQSService");
        // mService is replaced by a proxy for IQSService whose every call sends its second
        // argument as a PendingIntent, standing in for the system starting the tile's intent.
        ReflectionHelpers.setField(tile, "mService", Proxy.newProxyInstance(qsService.getClassLoader(),
                new Class<?>[]{qsService}, (proxy, method, args) -> {
                    ((PendingIntent) args[1]).send();
                    return null;
                }));
        tile.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), started.getComponent().getClassName());
        // The editor started from the tile is flagged fromNotification.
        assertTrue(started.getBooleanExtra("fromNotification", false));
    }
}
