/*
 * Drives the note editor and the main list under Robolectric as a user would, then checks the
 * database rows, posted notifications, alarms and toasts that each action leaves behind. Helper
 * methods insert note rows straight into the note table, read them back through NoteDatabase, find
 * a note's notification by its id of 20 plus the note id, and peek at the next scheduled alarm.
 * The dialog helpers act on whichever dialog was shown last, so a test must open the date or time
 * dialog just before calling pick or press. Most steps idle the main looper afterwards, so work
 * posted by clicks and saves has run before the assertions.
 */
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
import androidx.test.core.app.ApplicationProvider;
import app.notes.AppUtils;
import app.notes.GroupUtils;
import app.notes.ui.UnsavedChangesCheck;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import app.notes2.PeriodType;
import app.theme.AddNoteBinding;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The note editor: add, edit, schedule, snooze (and the purge it starts), driven through AddNoteActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // Notifications are posted and read back in most tests, so the runtime permission is
        // granted before each one.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static void idle() {
        // Runs every task currently due on the main looper, so the work a click, save or receiver
        // posted there is finished before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a note of group 2 as the editor does. */
    private int store(String title, Calendar schedule, PeriodType type, int period, Calendar snooze, int removed, Calendar updated) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("body", title + " body");
        // A null schedule or snooze is written as the text NULL rather than a SQL null; a set one
        // goes through NoteDatabase's own timestamp format.
        v.put("nextSchedule", schedule == null ? "NULL" : NoteDatabase.formatTimestamp(schedule));
        // The period type is stored by its ordinal, so reordering PeriodType would change what
        // existing rows mean.
        v.put("periodType", type.ordinal());
        v.put("period", period);
        v.put("removed", removed);
        v.put("updatedOn", NoteDatabase.formatTimestamp(updated));
        // Every row from this helper is in group 2, which the row-opening test expects to see as
        // spinner position 2.
        v.put("groupId", 2);
        v.put("snoozedUntil", snooze == null ? "NULL" : NoteDatabase.formatTimestamp(snooze));
        // The table is reached through NoteDatabase's helper; insert returns the new row id, or -1
        // if the insert fails, and that value becomes the note id.
        SQLiteDatabase db = new NoteDatabase(app).dbHelper.getWritableDatabase();
        int id = (int) db.insert("note", null, v);
        db.close();
        return id;
    }

    private int store(String title, Calendar schedule, PeriodType type, int period, Calendar snooze) {
        // Not removed and updated now, so these rows are never old enough to be purged.
        return store(title, schedule, type, period, snooze, 0, Calendar.getInstance());
    }

    private Note note(int id) {
        return new NoteDatabase(app).getNote(id);
    }

    private Note onlyNote() {
        // The first entry of loadNotes(false); each caller uses it only after a single note has
        // been saved in that test.
        return new NoteDatabase(app).loadNotes(false).get(0);
    }

    private String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    private Notification posted(int noteId) {
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            // Notification ids are the note id plus 20, so note 5 is looked up as id 25; null when
            // no such notification is active.
            if (shown.getId() == 20 + noteId) return shown.getNotification();
        }
        return null;
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // peek leaves the alarm in place, so a test can read it again after further steps.
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    private AddNoteActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, and idle then runs what
        // those steps posted.
        AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    private AddNoteActivity edit(int id) {
        return open(new Intent(app, AddNoteActivity.class).putExtra("noteId", id));
    }

    /** Whole minutes from now, taken away from a minute's end so that a test's clicks stay in that minute. */
    private static Calendar minutesAhead(int minutes) {
        while (Calendar.getInstance().get(Calendar.SECOND) >= 55) java.util.concurrent.locks.LockSupport.parkNanos(100_000_000L);
        // The wait above leaves at least five seconds before the minute ends, so "now" does not
        // roll over between this value and the save. Seconds and milliseconds are dropped to match
        // the pickers, which carry neither: at 10:14:20, minutesAhead(1) gives 10:15:00 and
        // minutesAhead(0) gives 10:14:00, already past.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, minutes);
        return c;
    }

    private static String hhmm(Calendar c) {
        // Two-digit 24-hour form, such as 09:05; Locale.ROOT keeps the digits ASCII whatever the
        // default locale.
        return String.format(Locale.ROOT, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** Presses a button of the dialog shown last. */
    private static void press(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    /**
     * With both flags, confirming the date dialog is expected to lead straight to the time dialog,
     * which the second branch then fills. The snooze buttons open one dialog each, so their
     * callers pass a single flag.
     */
    private static void pick(Calendar when, boolean date, boolean time) {
        if (date) {
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
            // button1 is the dialog's positive button.
            press(android.R.id.button1);
        }
        if (time) {
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
            press(android.R.id.button1);
        }
    }

    private static View row(MainActivity main, String title) {
        idle();
        // The list is found by its numeric view id, then given a fixed size and laid out so the
        // RecyclerView creates its child rows before they are searched.
        RecyclerView list = main.findViewById(2131296685);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        // Only rows that fit in the 1000-pixel height are created, so a title further down the
        // list yields null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(2131296838);
            if (title.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void fabOpensEditorWhichRefusesAnEmptyTitleThenSavesPostsAndListsTheNote() {
        // The main activity comes first so the fab can start the editor; the started intent is
        // then taken and opened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.fab).performClick();
        AddNoteActivity a = open(shadowOf(main).getNextStartedActivity());
        AddNoteBinding b = a.binding;
        // Saving with an empty title is refused with a toast and leaves the editor open.
        b.saveNoteButt.performClick();
        assertEquals(app.getString(R.string.empty_title), ShadowToast.getTextOfLatestToast());
        b.titleInput.setText("Buy milk");
        b.bodyInput.setText("two litres");
        // Spinner position 1 should be saved as group 1, which is asserted below.
        b.groupSpinner.setSelection(1);
        idle();
        b.saveNoteButt.performClick();
        idle();
        // isFinishing shows that a successful save closes the editor.
        assertTrue(a.isFinishing());

        Note saved = onlyNote();
        assertEquals("two litres", saved.body);
        assertEquals(1, saved.groupId);
        Notification shown = posted(saved.id);
        // The notification goes on the notes channel, with the group's name as summary text and
        // two actions.
        assertEquals("notes", shown.getChannelId());
        assertEquals("Buy milk", title(shown));
        assertEquals(GroupUtils.loadGroupNames(app).get(1), shown.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals(2, shown.actions.length);
        assertNotNull(row(main, "Buy milk"));
    }

    @Test
    public void rowOpensTheNoteAndSavingUpdatesTheRowAndItsNotification() {
        // A second note means the list holds more than one row, so the click must reach the right
        // one.
        int id = store("Plain", null, PeriodType.NONE, 0, null);
        store("Other", null, PeriodType.NONE, 0, null);
        // The note is already posted, so saving must update that notification under the same id.
        AppUtils.showNoteNotification(app, app.getResources(), note(id), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, "Plain").performClick();
        AddNoteBinding b = open(shadowOf(app).getNextStartedActivity()).binding;
        assertEquals("Plain", b.titleInput.getText().toString());
        assertEquals("Plain body", b.bodyInput.getText().toString());
        // Group 2 from store shows as spinner position 2.
        assertEquals(2, b.groupSpinner.getSelectedItemPosition());
        b.titleInput.setText("Plain edited");
        b.groupSpinner.setSelection(0);
        idle();
        b.saveNoteButt.performClick();
        idle();

        // Saving moves the note to group 0 and re-posts its notification with the new title.
        assertEquals(0, note(id).groupId);
        assertEquals("Plain edited", title(posted(id)));
        assertNotNull(row(main, "Plain edited"));
    }

    @Test
    public void backWithUnsavedChangesAsksToLeaveOrStay() {
        int id = store("Gym", minutesAhead(3 * 24 * 60), PeriodType.DAYS, 3, null);
        AddNoteActivity a = edit(id);
        // Period and repeat type load into their fields; the repeat spinner position is the
        // PeriodType ordinal.
        assertEquals("3", a.binding.periodField.getText().toString());
        assertEquals(PeriodType.DAYS.ordinal(), a.binding.repeatSpinner.getSelectedItemPosition());
        a.getOnBackPressedDispatcher().onBackPressed(); // nothing changed: leaves at once
        // No dialog has been shown in this test, so getLatestDialog is still null.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(a.isFinishing());

        a = edit(id);
        // Changing the period field alone counts as an unsaved change.
        a.binding.periodField.setText("4");
        a.getOnBackPressedDispatcher().onBackPressed();
        // button2 is the negative button and keeps the editor open; button1 below leaves without
        // saving, so the stored period stays 3.
        press(android.R.id.button2); // stay
        assertFalse(a.isFinishing());
        a.getOnBackPressedDispatcher().onBackPressed();
        press(android.R.id.button1); // leave
        assertTrue(a.isFinishing());
        assertEquals(3, note(id).period);
    }

    @Test
    public void completingAsksAboutUnsavedChangesAndRepetitionAndMovesARepeatingNoteOn() {
        // A note of the hours type with period 2, last scheduled an hour ago. If that was 09:00
        // and it is now 10:00, completing it should move it to 11:00.
        Calendar hourAgo = minutesAhead(-60);
        int repeating = store("Pills", hourAgo, PeriodType.HOURS, 2, null);
        int plain = store("Call", null, PeriodType.NONE, 0, null);
        AddNoteActivity a = edit(plain);
        a.binding.titleInput.setText("Call mum");
        // Completing with an edited title first asks whether to save; the positive answer saves
        // the edit and then marks the note removed.
        a.binding.completeNoteButton.performClick(); // unsaved changes: save them first?
        assertFalse(a.isFinishing());
        press(android.R.id.button1);
        assertTrue(a.isFinishing());
        assertEquals("Call mum", note(plain).title);
        assertTrue(note(plain).removed);

        a = edit(repeating);
        // Even with no edits, completing a repeating note asks first; confirming moves
        // nextSchedule on by one period instead of removing the note.
        a.binding.completeNoteButton.performClick();
        assertFalse(a.isFinishing());
        press(android.R.id.button1);
        assertTrue(a.isFinishing());
        hourAgo.add(Calendar.HOUR_OF_DAY, 2);
        assertEquals(hourAgo.getTimeInMillis(), note(repeating).nextSchedule.getTimeInMillis());
        assertFalse(note(repeating).removed);
    }

    @Test
    public void scheduledRepeatingNoteIsPostedWhenItsAlarmFiresAndMovesOn() {
        // With exact alarms allowed, the date row opens the date dialog instead of the system
        // settings screen.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AddNoteBinding b = open(new Intent(app, AddNoteActivity.class)).binding;
        b.titleInput.setText("Water plants");
        b.dateToggleView.performClick();
        // due is the start of the next minute, so fewer than 60 seconds remain, yet the toast
        // below is expected to say 1 minute.
        Calendar due = minutesAhead(1);
        pick(due, true, true);
        // The chosen time shows in the time label in hh:mm form.
        assertEquals(hhmm(due), b.timeView.getText().toString());
        b.repeatSpinner.setSelection(PeriodType.HOURS.ordinal());
        idle();
        b.saveNoteButt.performClick(); // repeat without a period
        assertEquals(app.getString(R.string.period_not_set), ShadowToast.getTextOfLatestToast());
        // With a period entered, the same save now succeeds.
        b.periodField.setText("2");
        b.saveNoteButt.performClick();
        idle();
        assertEquals("Scheduled in 1 minute", ShadowToast.getTextOfLatestToast());

        Note saved = onlyNote();
        assertEquals(PeriodType.HOURS, saved.periodType);
        assertEquals(2, saved.period);
        // A future schedule posts nothing at save time; only an alarm is set, for exactly due.
        assertNull(posted(saved.id));
        assertEquals(due.getTimeInMillis(), alarm().getTriggerAtMs());
        // The alarm's PendingIntent carries the note id under noteAlarm; delivering that intent by
        // hand stands for the alarm going off.
        Intent fired = shadowOf(alarm().operation).getSavedIntent();
        assertEquals(saved.id, fired.getIntExtra("noteAlarm", -1));
        new AlarmReceiver().onReceive(app, fired);
        assertEquals("Water plants", title(posted(saved.id)));
        // After posting, the receiver sets the next alarm one period later: due 10:15 with 2 hours
        // gives 12:15.
        assertEquals(due.getTimeInMillis() + Duration.ofHours(2).toMillis(), alarm().getTriggerAtMs());
    }

    @Test
    public void dateRowAsksForExactAlarmsFirstAndAPastTimeWarnsAndPostsAtOnce() throws Exception {
        // Without exact-alarm permission, the date row sends the user to the system request screen
        // and opens no dialog.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        AddNoteActivity a = open(new Intent(app, AddNoteActivity.class));
        a.binding.dateToggleView.performClick();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        a.binding.titleInput.setText("Late");
        a.binding.dateToggleView.performClick();
        Calendar due = minutesAhead(0); // the current minute is already past
        pick(due, true, true);
        a.binding.repeatSpinner.setSelection(PeriodType.DAYS.ordinal());
        idle();
        a.binding.periodField.setText("1");
        a.binding.saveNoteButt.performClick();
        idle();
        // Saving a past time warns with past_date, yet still stores the schedule and posts the
        // note at once.
        assertEquals(app.getString(R.string.past_date), ShadowToast.getTextOfLatestToast());
        Note saved = onlyNote();
        assertNotNull(saved.nextSchedule);
        assertEquals("Late", title(posted(saved.id)));

        // completing the posted repeating note moves it on and sets the alarm for its next occurrence
        posted(saved.id).actions[0].actionIntent.send();
        idle();
        due.add(Calendar.DATE, 1);
        assertEquals(due.getTimeInMillis(), note(saved.id).nextSchedule.getTimeInMillis());
        assertEquals(due.getTimeInMillis(), alarm().getTriggerAtMs());
        assertEquals(saved.id, shadowOf(alarm().operation).getSavedIntent().getIntExtra("noteAlarm", -1));
    }

    @Test
    public void snoozedNoteOpensWithItsSnoozeWhichCanBeChangedOrCleared() {
        // The snooze lies 90 minutes ahead, so it is still active when the editor opens.
        Calendar snooze = minutesAhead(90);
        int changed = store("Snoozed", null, PeriodType.NONE, 0, snooze);
        // The second note's snooze is cleared rather than changed.
        int cleared = store("Snoozed too", null, PeriodType.NONE, 0, minutesAhead(3 * 24 * 60));
        AddNoteBinding b = edit(changed).binding;
        // A stored snooze shows the snooze row, with its day label on the date button and hh:mm on
        // the time button.
        assertEquals(View.VISIBLE, b.snoozeLayout.getVisibility());
        assertEquals(AppUtils.formatDayLabel(app.getResources(), snooze), b.snoozeDateButt.getText().toString());
        assertEquals(hhmm(snooze), b.snoozeTimeButt.getText().toString());
        // A new snooze 1 day, 2 hours and 5 minutes ahead in whole minutes; each snooze button
        // opens a single dialog.
        Calendar later = minutesAhead(24 * 60 + 2 * 60 + 5);
        b.snoozeDateButt.performClick();
        pick(later, true, false);
        b.snoozeTimeButt.performClick();
        pick(later, false, true);
        b.saveNoteButt.performClick();
        idle();
        // The note has no schedule, so the toast gives the time until the new snooze. The alarm is
        // set for it, and the note stays off the shade until then.
        assertEquals("Scheduled in 1 day 2 hours 5 minutes", ShadowToast.getTextOfLatestToast());
        assertEquals(later.getTimeInMillis(), note(changed).snoozedUntil.getTimeInMillis());
        assertEquals(later.getTimeInMillis(), alarm().getTriggerAtMs());
        assertNull(posted(changed));

        b = edit(cleared).binding;
        // Clearing the snooze brings back the date row. Saving then stores no snooze and, with no
        // schedule, posts the note at once.
        b.clearSnoozeView.performClick();
        assertEquals(View.VISIBLE, b.dateRow.getVisibility());
        b.saveNoteButt.performClick();
        idle();
        assertNull(note(cleared).snoozedUntil);
        assertEquals("Snoozed too", title(posted(cleared)));
    }

    @Test
    public void unsavedChangesCheckComparesEveryEditedField() {
        // Schedule, weekly period and snooze all hold values, so every field the check compares
        // has something stored.
        int id = store("Gym", minutesAhead(60), PeriodType.WEEKS, 1, minutesAhead(90));
        AddNoteActivity a = edit(id);
        AddNoteBinding b = a.binding;
        // The check compares the stored note with the live editor fields and activity state. Each
        // step below changes one thing and then restores it, so only that one field differs.
        UnsavedChangesCheck check = new UnsavedChangesCheck(note(id), b.titleInput, b.bodyInput, a, b.repeatSpinner, b.periodField, true);
        // Right after loading, nothing differs.
        assertEquals(false, check.invoke());
        b.periodField.setText("01"); // the same period, but not the same text
        assertEquals(true, check.invoke());
        b.periodField.setText("1");
        // The group is read from the activity's noteGroupId field, not from the spinner.
        a.noteGroupId = 0;
        assertEquals(true, check.invoke());
        a.noteGroupId = 2;
        // The schedule is compared through the activity's calendar, so a one-minute shift counts
        // as a change.
        a.calendar.add(Calendar.MINUTE, 1);
        assertEquals(true, check.invoke());
        a.calendar.add(Calendar.MINUTE, -1);
        a.snoozeActive = false; // snooze cleared since opening
        assertEquals(true, check.invoke());

        // With no stored note, the check only asks whether anything has been entered.
        UnsavedChangesCheck fresh = new UnsavedChangesCheck(null, b.titleInput, b.bodyInput, a, b.repeatSpinner, b.periodField, false);
        b.titleInput.setText("");
        b.bodyInput.setText("");
        a.hasDate = false;
        assertEquals(false, fresh.invoke());
        a.hasDate = true; // a date alone is an entry
        assertEquals(true, fresh.invoke());
    }

    @Test
    public void repeatSpinnerEntriesFollowPeriodTypeOrder() {
        // Spinner positions are used as PeriodType ordinals, so the array needs one label per
        // entry, in the same order.
        String[] labels = app.getResources().getStringArray(R.array.period_array);
        assertEquals(PeriodType.getEntries().size(), labels.length);
        for (int i = 1; i < labels.length; i++) { // 0 is NONE, "Does not repeat"
            // Upper-casing each label in Locale.ROOT must give the enum constant's name.
            assertEquals(PeriodType.getEntries().get(i).name(), labels[i].toUpperCase(Locale.ROOT));
        }
    }

    @Test
    public void openingTheEditorPurgesNotesRemovedMoreThan30DaysAgo() {
        // At 31 and 29 days, the dates sit either side of the 30-day limit, so the test does not
        // hinge on the exact boundary.
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_YEAR, -31);
        Calendar recent = Calendar.getInstance();
        recent.add(Calendar.DAY_OF_YEAR, -29);
        // Both removed rows and the active row carry old or recent dates; only a row that is both
        // removed and old should go.
        int purged = store("Old removed", null, PeriodType.NONE, 0, null, 1, old);
        int kept = store("Recent removed", null, PeriodType.NONE, 0, null, 1, recent);
        int active = store("Old active", null, PeriodType.NONE, 0, null, 0, old);
        open(new Intent(app, AddNoteActivity.class));
        // Runs main-looper tasks due within the next second, so the purge the editor started has
        // finished before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // getNote gives null once the row has been deleted.
        assertNull(note(purged));
        assertNotNull(note(kept));
        assertNotNull(note(active));
    }
}
