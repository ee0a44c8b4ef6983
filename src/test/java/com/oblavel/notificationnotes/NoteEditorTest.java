package com.oblavel.notificationnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import app.notes.AppUtils;
import app.notes.GroupUtils;
import app.notes.ui.UnsavedChangesCheck;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import app.notes2.PeriodType;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The note editor's jobs J6-J9 (and the purge it starts), driven through AddNoteActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a note of group 2 as the editor does; null calendars are stored as "NULL". */
    private int store(String title, Calendar schedule, PeriodType type, int period, Calendar snooze, int removed, Calendar updated) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("body", title + " body");
        v.put("nextSchedule", schedule == null ? "NULL" : NoteDatabase.formatTimestamp(schedule));
        v.put("periodType", type.ordinal());
        v.put("period", period);
        v.put("removed", removed);
        v.put("updatedOn", NoteDatabase.formatTimestamp(updated));
        v.put("groupId", 2);
        v.put("snoozedUntil", snooze == null ? "NULL" : NoteDatabase.formatTimestamp(snooze));
        SQLiteDatabase db = new NoteDatabase(app).dbHelper.getWritableDatabase();
        int id = (int) db.insert("note", null, v);
        db.close();
        return id;
    }

    private int store(String title, Calendar schedule, PeriodType type, int period, Calendar snooze) {
        return store(title, schedule, type, period, snooze, 0, Calendar.getInstance());
    }

    private Note note(int id) {
        return new NoteDatabase(app).getNote(id);
    }

    private Note onlyNote() {
        return new NoteDatabase(app).loadNotes(false).get(0);
    }

    /** The note's own notification (id 20 + note id), or null. */
    private Notification posted(int noteId) {
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (shown.getId() == 20 + noteId) return shown.getNotification();
        }
        return null;
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    private Intent edit(int id) {
        return new Intent(app, AddNoteActivity.class).putExtra("noteId", id);
    }

    /** Whole minutes from now (seconds cleared, as the editor shows HH:mm). */
    private static Calendar minutesAhead(int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, minutes);
        return c;
    }

    private static String hhmm(Calendar c) {
        return String.format(Locale.ROOT, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** Presses a button of the dialog shown last (a picker or one of the editor's questions). */
    private static void press(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        View button = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        button.performClick();
        idle();
    }

    /** Sets the date and/or the time in the picker dialogs that open one after the other. */
    private static void pick(Calendar when, boolean date, boolean time) {
        if (date) {
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
            press(Dialog.BUTTON_POSITIVE);
        }
        if (time) {
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
            press(Dialog.BUTTON_POSITIVE);
        }
    }

    /** The main list's row showing this title, or null. */
    private static View row(MainActivity main, String title) {
        idle();
        RecyclerView list = main.findViewById(2131296685);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(2131296838);
            if (title.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void fabOpensEditorWhichRefusesAnEmptyTitleThenSavesPostsAndListsTheNote() {
        try (ActivityScenario<MainActivity> main = ActivityScenario.launch(MainActivity.class)) {
            Intent[] started = new Intent[1];
            main.onActivity(a -> {
                idle();
                a.findViewById(R.id.fab).performClick();
                started[0] = shadowOf(a).getNextStartedActivity();
            });
            try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(started[0])) {
                editor.onActivity(a -> {
                    idle();
                    a.binding.saveNoteButt.performClick();
                    assertEquals(app.getString(R.string.empty_title), ShadowToast.getTextOfLatestToast());
                    a.binding.titleInput.setText("Buy milk");
                    a.binding.bodyInput.setText("two litres");
                    a.binding.groupSpinner.setSelection(1);
                    idle();
                    a.binding.saveNoteButt.performClick();
                    idle();
                    assertTrue(a.isFinishing());
                });
            }
            Note saved = onlyNote();
            assertEquals("two litres", saved.body);
            assertEquals(GroupUtils.getGroupId(androidx.preference.PreferenceManager.getDefaultSharedPreferences(app), 1), saved.groupId);
            Notification shown = posted(saved.id);
            assertEquals("notes", shown.getChannelId());
            assertEquals("Buy milk", shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(GroupUtils.loadGroupNames(app).get(1), shown.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
            assertNotNull(shown.getSmallIcon());
            assertEquals(2, shown.actions.length);
            main.onActivity(a -> assertNotNull(row(a, "Buy milk")));
        }
    }

    @Test
    public void rowOpensTheNoteAndSavingUpdatesTheRowAndItsNotification() {
        int id = store("Plain", null, PeriodType.NONE, 0, null);
        store("Other", null, PeriodType.NONE, 0, null);
        AppUtils.showNoteNotification(app, app.getResources(), note(id), false);
        try (ActivityScenario<MainActivity> main = ActivityScenario.launch(MainActivity.class)) {
            main.onActivity(a -> row(a, "Plain").performClick());
            try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(shadowOf(app).getNextStartedActivity())) {
                editor.onActivity(a -> {
                    idle();
                    assertEquals("Plain", a.binding.titleInput.getText().toString());
                    assertEquals("Plain body", a.binding.bodyInput.getText().toString());
                    assertEquals(2, a.binding.groupSpinner.getSelectedItemPosition());
                    a.binding.titleInput.setText("Plain edited");
                    a.binding.groupSpinner.setSelection(0);
                    idle();
                    a.binding.saveNoteButt.performClick();
                    idle();
                });
            }
            assertEquals(0, note(id).groupId);
            Notification shown = posted(id);
            assertEquals("Plain edited", shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(GroupUtils.loadGroupNames(app).get(0), shown.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
            main.onActivity(a -> assertNotNull(row(a, "Plain edited")));
        }
    }

    @Test
    public void backWithUnsavedChangesAsksToLeaveOrStay() {
        int id = store("Gym", minutesAhead(3 * 24 * 60), PeriodType.DAYS, 3, null);
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(edit(id))) {
            editor.onActivity(a -> {
                idle();
                assertEquals("3", a.binding.snoozeInput.getText().toString());
                assertEquals(PeriodType.DAYS.ordinal(), a.binding.repeatSpinner.getSelectedItemPosition());
                a.getOnBackPressedDispatcher().onBackPressed(); // nothing changed: leaves at once
                assertNull(ShadowDialog.getLatestDialog());
                assertTrue(a.isFinishing());
            });
        }
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(edit(id))) {
            editor.onActivity(a -> {
                idle();
                a.binding.snoozeInput.setText("4");
                a.getOnBackPressedDispatcher().onBackPressed();
                press(Dialog.BUTTON_NEGATIVE); // stay
                assertFalse(a.isFinishing());
                a.getOnBackPressedDispatcher().onBackPressed();
                press(Dialog.BUTTON_POSITIVE); // leave
                assertTrue(a.isFinishing());
            });
        }
        assertEquals(3, note(id).period);
    }

    @Test
    public void completingARepeatingNoteAsksFirstAndMovesItOn() {
        Calendar hourAgo = minutesAhead(-60);
        int repeating = store("Pills", hourAgo, PeriodType.HOURS, 2, null);
        int plain = store("Call", null, PeriodType.NONE, 0, null);
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(edit(plain))) {
            editor.onActivity(a -> {
                idle();
                a.binding.snoozeSaveButt.performClick(); // no repetition: completed without asking
                assertNull(ShadowDialog.getLatestDialog());
                assertTrue(a.isFinishing());
            });
        }
        assertTrue(note(plain).removed);
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(edit(repeating))) {
            editor.onActivity(a -> {
                idle();
                a.binding.snoozeSaveButt.performClick();
                assertFalse(a.isFinishing());
                press(Dialog.BUTTON_POSITIVE);
                assertTrue(a.isFinishing());
            });
        }
        hourAgo.add(Calendar.HOUR_OF_DAY, 2);
        assertEquals(hourAgo.getTimeInMillis(), note(repeating).nextSchedule.getTimeInMillis());
        assertFalse(note(repeating).removed);
    }

    @Test
    public void scheduledRepeatingNoteIsPostedWhenItsAlarmFiresAndMovesOn() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Calendar due = minutesAhead(1);
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(AddNoteActivity.class)) {
            editor.onActivity(a -> {
                idle();
                a.binding.titleInput.setText("Water plants");
                a.binding.deleteView.performClick();
                due.setTimeInMillis(minutesAhead(1).getTimeInMillis());
                pick(due, true, true);
                assertEquals(hhmm(due), a.binding.timeView.getText().toString());
                a.binding.repeatSpinner.setSelection(PeriodType.HOURS.ordinal());
                idle();
                a.binding.saveNoteButt.performClick(); // repeat without a period
                assertEquals(app.getString(R.string.period_not_set), ShadowToast.getTextOfLatestToast());
                a.binding.snoozeInput.setText("2");
                a.binding.saveNoteButt.performClick();
                idle();
                assertEquals("Scheduled in 1 minute", ShadowToast.getTextOfLatestToast());
            });
        }
        Note saved = onlyNote();
        assertEquals(PeriodType.HOURS, saved.periodType);
        assertEquals(2, saved.period);
        assertNull(posted(saved.id));
        assertEquals(due.getTimeInMillis(), alarm().getTriggerAtMs());
        Intent fired = shadowOf(alarm().operation).getSavedIntent();
        assertEquals(saved.id, fired.getIntExtra("noteAlarm", -1));

        new AlarmReceiver().onReceive(app, fired);
        assertEquals("Water plants", posted(saved.id).extras.getString(Notification.EXTRA_TITLE));
        due.add(Calendar.HOUR_OF_DAY, 2);
        assertEquals(due.getTimeInMillis(), alarm().getTriggerAtMs());
    }

    @Test
    public void dateRowAsksForExactAlarmsFirstAndAPastTimeWarnsAndPostsAtOnce() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(AddNoteActivity.class)) {
            editor.onActivity(a -> {
                idle();
                a.binding.deleteView.performClick();
                assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(a).getNextStartedActivity().getAction());
                assertNull(ShadowDialog.getLatestDialog());
                ShadowAlarmManager.setCanScheduleExactAlarms(true);
                a.binding.titleInput.setText("Late");
                a.binding.deleteView.performClick();
                pick(minutesAhead(0), true, true); // the current minute is already past
                a.binding.saveNoteButt.performClick();
                idle();
                assertEquals(app.getString(R.string.past_date), ShadowToast.getTextOfLatestToast());
            });
        }
        Note saved = onlyNote();
        assertNotNull(saved.nextSchedule);
        assertEquals("Late", posted(saved.id).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void snoozedNoteOpensWithItsSnoozeWhichCanBeChangedOrCleared() {
        Calendar snooze = minutesAhead(90);
        int changed = store("Snoozed", null, PeriodType.NONE, 0, snooze);
        int cleared = store("Snoozed too", null, PeriodType.NONE, 0, minutesAhead(3 * 24 * 60));
        Calendar later = minutesAhead(24 * 60 + 2 * 60 + 5);
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(edit(changed))) {
            editor.onActivity(a -> {
                idle();
                assertEquals(View.VISIBLE, a.binding.snoozeLayout.getVisibility());
                assertEquals(AppUtils.formatDayLabel(app.getResources(), snooze), a.binding.snoozeDateButt.getText().toString());
                assertEquals(hhmm(snooze), a.binding.snoozeTimeButt.getText().toString());
                a.binding.snoozeDateButt.performClick();
                pick(later, true, false);
                a.binding.snoozeTimeButt.performClick();
                pick(later, false, true);
                a.binding.saveNoteButt.performClick();
                idle();
                assertEquals("Scheduled in 1 day 2 hours 5 minutes", ShadowToast.getTextOfLatestToast());
            });
        }
        assertEquals(later.getTimeInMillis(), note(changed).snoozedUntil.getTimeInMillis());
        assertEquals(later.getTimeInMillis(), alarm().getTriggerAtMs());
        assertNull(posted(changed));
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(edit(cleared))) {
            editor.onActivity(a -> {
                idle();
                a.binding.snoozeButt.performClick();
                assertEquals(View.VISIBLE, a.binding.dateRow.getVisibility());
                a.binding.saveNoteButt.performClick();
                idle();
            });
        }
        assertNull(note(cleared).snoozedUntil);
        assertEquals("Snoozed too", posted(cleared).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void unsavedChangesCheckComparesEveryEditedField() {
        int id = store("Gym", minutesAhead(60), PeriodType.WEEKS, 1, minutesAhead(90));
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(edit(id))) {
            editor.onActivity(a -> {
                idle();
                UnsavedChangesCheck check = new UnsavedChangesCheck(note(id), a.binding.titleInput, a.binding.bodyInput, a,
                        a.binding.repeatSpinner, a.binding.snoozeInput, true);
                assertEquals(false, check.invoke());
                a.binding.snoozeInput.setText("01"); // the same period, but not the same text
                assertEquals(true, check.invoke());
                a.binding.snoozeInput.setText("1");
                a.noteGroupId = 0;
                assertEquals(true, check.invoke());
                a.noteGroupId = 2;
                a.calendar.add(Calendar.MINUTE, 1);
                assertEquals(true, check.invoke());
                a.calendar.add(Calendar.MINUTE, -1);
                a.snoozeActive = false; // snooze cleared since opening
                assertEquals(true, check.invoke());
                UnsavedChangesCheck fresh = new UnsavedChangesCheck(null, a.binding.titleInput, a.binding.bodyInput, a,
                        a.binding.repeatSpinner, a.binding.snoozeInput, false);
                a.binding.titleInput.setText("");
                a.binding.bodyInput.setText("");
                a.hasDate = false;
                assertEquals(false, fresh.invoke());
                a.hasDate = true; // a date alone is an entry
                assertEquals(true, fresh.invoke());
            });
        }
    }

    @Test
    public void repeatSpinnerEntriesFollowPeriodTypeOrder() {
        String[] labels = app.getResources().getStringArray(R.array.period_array);
        assertEquals(PeriodType.getEntries().size(), labels.length);
        assertEquals(PeriodType.NONE, PeriodType.getEntries().get(0));
        for (int i = 1; i < labels.length; i++) {
            assertEquals(PeriodType.getEntries().get(i).name().toLowerCase(Locale.ROOT), labels[i].toLowerCase(Locale.ROOT));
        }
    }

    @Test
    public void openingTheEditorPurgesNotesRemovedMoreThan30DaysAgo() {
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_YEAR, -31);
        Calendar recent = Calendar.getInstance();
        recent.add(Calendar.DAY_OF_YEAR, -29);
        int purged = store("Old removed", null, PeriodType.NONE, 0, null, 1, old);
        int kept = store("Recent removed", null, PeriodType.NONE, 0, null, 1, recent);
        int active = store("Old active", null, PeriodType.NONE, 0, null, 0, old);
        try (ActivityScenario<AddNoteActivity> editor = ActivityScenario.launch(AddNoteActivity.class)) {
            editor.onActivity(a -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000)));
        }
        assertNull(note(purged));
        assertNotNull(note(kept));
        assertNotNull(note(active));
    }
}
