/*
 * Robolectric tests of the main note list. Each test seeds rows into the note table with store(),
 * whose times are minutes relative to now, launches MainActivity through run(), then drives rows,
 * the bottom tabs, the toolbar menu and dialogs. Results are read from the adapters' note lists
 * via titles(), from row views, posted notifications, scheduled alarms and the database. Before
 * every test, notifications are allowed and exact alarms may be scheduled. Waits are given in
 * milliseconds because row animations and delayed work only progress as the looper clock advances.
 */
package com.oblavel.notificationnotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import app.notes2.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Main screen: list, removed tab, search, sort, filter, remove, restore, delete, purge. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void allowNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** Stores a row of the table "note" as the editor does; times are minutes from now (null: none). */
    int store(String title, boolean removed, Integer next, int periodType, int group, Integer snooze, int updated) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("body", title + " body");
        v.put("nextSchedule", next == null ? "NULL" : NoteDatabase.formatTimestamp(in(next)));
        v.put("periodType", periodType);
        v.put("period", periodType == 0 ? 0 : 1);
        v.put("removed", removed ? 1 : 0);
        v.put("updatedOn", NoteDatabase.formatTimestamp(in(updated)));
        v.put("groupId", group);
        v.put("snoozedUntil", snooze == null ? "NULL" : NoteDatabase.formatTimestamp(in(snooze)));
        SQLiteDatabase db = new NoteDatabase(app).dbHelper.getWritableDatabase();
        int id = (int) db.insert("note", null, v);
        db.close();
        return id;
    }

    /**
     * Now plus the given minutes; negative values go back in time.
     */
    static Calendar in(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return c;
    }

    /**
     * Advances the main looper clock by ms and runs whatever comes due, so delayed work and
     * animations progress.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Row animations advance while the window is drawn: draw until they have ended. */
    static void animate(View root) {
        // Twenty rounds of 50 ms give one second of looper time, each followed by a full draw of
        // the window into a throwaway 720 by 1280 bitmap.
        for (int i = 0; i < 20; i++) {
            idle(50);
            root.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        }
    }

    static void run(Consumer<MainActivity> steps) {
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(a -> {
                // 100 ms lets the activity's first load finish before the steps run.
                idle(100);
                steps.accept(a);
            });
        }
    }

    static Menu menu(MainActivity a) {
        // The options menu lives on the toolbar with the appcompat action_bar id.
        return ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    static String titles(NoteAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        // Comma-joined titles in adapter order, or the empty string for an empty list.
        for (Object note : adapter.notes) sb.append(sb.length() == 0 ? "" : ",").append(((Note) note).title);
        return sb.toString();
    }

    static RecyclerView laidOut(RecyclerView list) {
        // OR-ing a size with EXACTLY builds an exact measure spec, here 720 by 3000, before the
        // list is laid out at that size.
        list.measure(720 | View.MeasureSpec.EXACTLY, 3000 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 720, 3000);
        return list;
    }

    static String markers(View row) {
        StringBuilder sb = new StringBuilder();
        // One character per marker, in the order scheduled, repeat, shown, snoozed: "1001" means
        // the scheduled and snoozed markers are visible.
        for (int id : new int[]{R.id.img_scheduled, R.id.img_repeat, R.id.img_shown, R.id.img_snoozed})
            sb.append(row.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
        return sb.toString();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(10);
    }

    static void tab(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle(300);
        // The latest dialog may be an older one already dismissed, hence the isShowing test before
        // pressing OK on the removed tab's explanation.
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        if (explain != null && explain.isShowing()) press(explain, DialogInterface.BUTTON_POSITIVE);
    }

    boolean posted(String title) {
        // Matches the title of any posted notification; a notification without a title compares as
        // "" and never matches a non-empty title.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications())
            if (title.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE, ""))) return true;
        return false;
    }

    @Test
    public void activeTabListsNotesNewestFirstWithLabelsMarkersAndOpensTheEditor() {
        // Updates 10, 20 and 30 minutes ago give the order beta, Gamma, Alpha; the removed note
        // "Old" stays out of the active list.
        int alpha = store("Alpha", false, 180, 0, 0, null, -30);
        // beta is scheduled in 120 minutes, in group 1, and snoozed until 60 minutes from now.
        int beta = store("beta", false, 120, 0, 1, 60, -10);
        // Gamma was scheduled an hour ago with periodType 2, so it repeats and its time is past.
        store("Gamma", false, -60, 2, 2, null, -20);
        store("Old", true, null, 0, 0, null, -5);
        run(a -> {
            RecyclerView list = laidOut(a.findViewById(R.id.recycler_notes));
            assertEquals("beta,Gamma,Alpha", titles(a.activeNoteAdaptor));
            View betaRow = list.getChildAt(0), gammaRow = list.getChildAt(1), alphaRow = list.getChildAt(2);
            assertEquals("Gamma body", ((TextView) gammaRow.findViewById(R.id.note_body)).getText().toString());
            assertNotNull(((ImageView) gammaRow.findViewById(R.id.img_group)).getDrawable());
            // the snooze wins over the schedule; a time in the past shows no label
            String label = ((TextView) betaRow.findViewById(R.id.note_schedule)).getText().toString();
            // The snooze label carries the snoozedUntil time read back from the database,
            // formatted HH:mm in the default locale.
            assertTrue(label, label.startsWith("\ud83d\udca4 ") && label.contains(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new NoteDatabase(app).getNote(beta).snoozedUntil.getTime())));
            assertTrue(((TextView) alphaRow.findViewById(R.id.note_schedule)).getText().toString().startsWith("\u23f0 "));
            assertEquals(View.GONE, gammaRow.findViewById(R.id.note_schedule).getVisibility());
            // beta is scheduled and snoozed, Gamma is scheduled, repeating and shown, and Alpha is
            // scheduled only.
            assertEquals("1001", markers(betaRow));
            assertEquals("1110", markers(gammaRow));
            assertEquals("1000", markers(alphaRow));

            // A row tap and the row's edit button both start AddNoteActivity with the note's id as
            // the noteId extra.
            betaRow.performClick();
            Intent edit = shadowOf(app).getNextStartedActivity();
            assertEquals(AddNoteActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(beta, edit.getIntExtra("noteId", -1));
            alphaRow.findViewById(R.id.ib_edit).performClick();
            assertEquals(alpha, shadowOf(app).getNextStartedActivity().getIntExtra("noteId", -1));
        });
    }

    @Test
    public void removedTabListsRemovedNotesAndExplainsOnlyOnce() {
        store("Active", false, null, 0, 0, null, -1);
        store("Old", true, null, 0, 0, null, -2);
        store("Older", true, null, 0, 1, null, -3);
        run(a -> {
            a.findViewById(R.id.navigation_removed).performClick();
            idle(300);
            assertEquals(R.id.navigation_removed, a.navController.getCurrentDestination().getId());
            // Newest update first: Old (2 minutes ago) before Older (3 minutes ago).
            assertEquals("Old,Older", titles(a.removedNoteAdaptor));
            // The first visit to the removed tab shows an explanation; OK stores explainRemoved in
            // prefs_nobackup.
            AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(explain.isShowing());
            press(explain, DialogInterface.BUTTON_POSITIVE);
            assertTrue(a.getSharedPreferences("prefs_nobackup", 0).getBoolean("explainRemoved", false));

            tab(a, R.id.navigation_active);
            assertEquals("Active", titles(a.activeNoteAdaptor));
            tab(a, R.id.navigation_removed);
            // The second visit opens no new dialog, so the latest one is still the first
            // explanation.
            assertSame(explain, ShadowDialog.getLatestDialog());
        });
    }

    @Test
    public void searchNarrowsBothListsIgnoringCaseAndTheEmptyViewResetsIt() {
        store("Buy MILK", false, null, 0, 0, null, -1);
        store("Call mom", false, null, 0, 0, null, -2);
        store("milk old", true, null, 0, 0, null, -3);
        store("tax", true, null, 0, 0, null, -4);
        run(a -> {
            // Both tabs are visited before searching; each query is then checked on both adapters
            // at once.
            tab(a, R.id.navigation_removed);
            tab(a, R.id.navigation_active);
            menu(a).findItem(R.id.action_search).expandActionView();
            SearchView search = (SearchView) menu(a).findItem(R.id.action_search).getActionView();
            search.setQuery("milk", false);
            assertEquals("Buy MILK", titles(a.activeNoteAdaptor));
            assertEquals("milk old", titles(a.removedNoteAdaptor));
            // Matching also looks at the body and ignores case: "MOM BODY" finds "Call mom"
            // through its body "Call mom body".
            search.setQuery("MOM BODY", false);
            assertEquals("Call mom", titles(a.activeNoteAdaptor));
            search.setQuery("", false);
            assertEquals("Buy MILK,Call mom", titles(a.activeNoteAdaptor));
            assertEquals("milk old,tax", titles(a.removedNoteAdaptor));
            // a query that matches nothing shows the empty view with its reset button
            search.setQuery("zzz", false);
            // With nothing matching, the list hides and the empty view shows a reset button that
            // brings all notes back.
            View reset = a.activeNoteEmptyViewGroup.findViewById(R.id.button);
            assertEquals(View.GONE, a.activeNoteRecyclerView.getVisibility());
            assertEquals(View.VISIBLE, a.activeNoteEmptyViewGroup.getVisibility());
            assertEquals(View.VISIBLE, reset.getVisibility());
            reset.performClick();
            assertEquals("Buy MILK,Call mom", titles(a.activeNoteAdaptor));
        });
    }

    @Test
    public void eachSortItemReordersBothListsShowsCheckedAndIsKept() {
        // Insertion order b, C, a, Y, x is the creation order. Updates are 10, 30 and 20 minutes
        // ago (active) and 50 and 40 (removed). Only a and b have schedules, in 60 and 120
        // minutes.
        store("b", false, 120, 0, 0, null, -10);
        store("C", false, null, 0, 0, null, -30);
        store("a", false, 60, 0, 0, null, -20);
        store("Y", true, null, 0, 0, null, -50);
        store("x", true, null, 0, 0, null, -40);
        int[] items = {R.id.action_sort_title_asc, R.id.action_sort_title_desc, R.id.action_sort_creation_asc,
                R.id.action_sort_creation_desc, R.id.action_sort_update_asc, R.id.action_sort_update_desc,
                R.id.action_sort_schedule_soonest, R.id.action_sort_schedule_latest};
        // mixed-case titles: Z-A is exactly the reverse of A-Z
        String[] active = {"a,b,C", "C,b,a", "b,C,a", "a,C,b", "C,a,b", "b,a,C", "C,a,b", "b,a,C"};
        // Worked case: soonest schedule gives C,a,b, with the unscheduled C first, then a (60) and
        // b (120); both removed notes lack schedules and keep Y,x either way.
        String[] removed = {"x,Y", "Y,x", "Y,x", "x,Y", "Y,x", "x,Y", "Y,x", "Y,x"};
        run(a -> {
            // The default order is newest update first.
            assertTrue(menu(a).findItem(R.id.action_sort_update_desc).isChecked());
            tab(a, R.id.navigation_removed);
            for (int i = 0; i < items.length; i++) {
                menu(a).performIdentifierAction(items[i], 0);
                idle(100);
                assertEquals(active[i], titles(a.activeNoteAdaptor));
                assertEquals(removed[i], titles(a.removedNoteAdaptor));
                // After each choice, exactly one sort item is checked: the one just picked.
                for (int j = 0; j < items.length; j++)
                    assertEquals("item " + j + " after " + i, i == j, menu(a).findItem(items[j]).isChecked());
            }
            menu(a).performIdentifierAction(R.id.action_sort_creation_desc, 0);
            // The choice is stored as "3" under sort_order, matching its index in items; the
            // relaunch below sorts by it again, giving a,C,b, newest creation first.
            assertEquals("3", a.prefs.getString("sort_order", ""));
        });
        run(a -> {
            assertEquals("a,C,b", titles(a.activeNoteAdaptor));
            assertTrue(menu(a).findItem(R.id.action_sort_creation_desc).isChecked());
        });
    }

    static AlertDialog filter(MainActivity a) {
        // Opens the filter dialog from the menu and returns it once shown.
        menu(a).performIdentifierAction(R.id.action_filter, 0);
        idle(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void filterDialogNarrowsTheListsAndItsButtonsBringAllBack() {
        // Plain is in group 0 with no schedule; Once is in group 1, scheduled once in an hour;
        // Daily is in group 1 at the same time with periodType 2.
        store("Plain", false, null, 0, 0, null, -1);
        store("Once", false, 60, 0, 1, null, -2);
        store("Daily", false, 60, 2, 1, null, -3);
        run(a -> {
            AlertDialog filter = filter(a);
            ((CheckBox) filter.findViewById(R.id.checkBoxActive)).setChecked(false);
            Spinner groups = filter.findViewById(R.id.categorySpinner);
            // Four entries: the first is not a group, then come the three groups, so position 2 is
            // group id 1, as categoryFilter confirms.
            assertEquals(4, groups.getCount());
            groups.setSelection(2);
            press(filter, DialogInterface.BUTTON_POSITIVE);
            // Unchecking checkBoxActive drops Once but keeps Daily, both in group 1.
            assertEquals("Daily", titles(a.activeNoteAdaptor));
            assertEquals(Integer.valueOf(1), a.categoryFilter);

            // the dialog opens on the filter in force; its clear button resets it
            filter = filter(a);
            // Reopening shows the filter in force; the negative button clears it.
            assertFalse(((CheckBox) filter.findViewById(R.id.checkBoxActive)).isChecked());
            assertEquals(2, ((Spinner) filter.findViewById(R.id.categorySpinner)).getSelectedItemPosition());
            press(filter, DialogInterface.BUTTON_NEGATIVE);
            assertEquals("Plain,Once,Daily", titles(a.activeNoteAdaptor));

            // all three boxes off keeps every note
            filter = filter(a);
            for (int id : new int[]{R.id.checkBoxScheduled, R.id.checkBoxActive, R.id.checkBoxUnscheduled})
                ((CheckBox) filter.findViewById(id)).setChecked(false);
            press(filter, DialogInterface.BUTTON_POSITIVE);
            assertEquals("Plain,Once,Daily", titles(a.activeNoteAdaptor));

            // a group without notes empties the list; the empty view's button brings all back
            filter = filter(a);
            ((Spinner) filter.findViewById(R.id.categorySpinner)).setSelection(3);
            // Position 3 is group 2, which has no notes.
            press(filter, DialogInterface.BUTTON_POSITIVE);
            View reset = a.activeNoteEmptyViewGroup.findViewById(R.id.button);
            assertEquals(View.VISIBLE, reset.getVisibility());
            reset.performClick();
            assertEquals("Plain,Once,Daily", titles(a.activeNoteAdaptor));
            // The empty view's button also resets categoryFilter to null.
            assertNull(a.categoryFilter);
        });
    }

    @Test
    public void removeButtonSlidesTheNoteToTheRemovedTabAndWithdrawsItsNotification() {
        // Gamma is the newest, so it is row 0.
        int gamma = store("Gamma", false, null, 0, 0, null, -1);
        store("Alpha", false, null, 0, 0, null, -2);
        run(a -> {
            // Both notes are posted at launch; removing one withdraws only its notification.
            assertTrue(posted("Gamma"));
            RecyclerView list = laidOut(a.findViewById(R.id.recycler_notes));
            list.getChildAt(0).findViewById(R.id.ib_dismiss).performClick();
            // animate() lets the slide-out finish before the database and notifications are
            // checked.
            animate(list.getRootView());
            assertTrue(new NoteDatabase(app).getNote(gamma).removed);
            assertFalse(posted("Gamma"));
            assertTrue(posted("Alpha"));
            assertEquals("Alpha", titles(a.activeNoteAdaptor));
            tab(a, R.id.navigation_removed);
            assertEquals("Gamma", titles(a.removedNoteAdaptor));
        });
    }

    @Test
    public void restoreBringsNotesBackWithTheirNotificationAndAlarm() {
        // Later is scheduled in two hours and Now has no time; both start removed, so no alarm
        // exists yet.
        int later = store("Later", true, 120, 0, 0, null, -1);
        store("Now", true, null, 0, 0, null, -2);
        run(a -> {
            tab(a, R.id.navigation_removed);
            AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
            assertNull(shadowOf(alarms).getNextScheduledAlarm());
            RecyclerView list = laidOut(a.removedNoteRecyclerView);
            // Both restore buttons are clicked before animating, while both rows are still in
            // place.
            list.getChildAt(0).findViewById(R.id.ib_restore).performClick();
            list.getChildAt(1).findViewById(R.id.ib_restore).performClick();
            animate(list.getRootView());
            assertEquals("", titles(a.removedNoteAdaptor));
            assertEquals(2, new NoteDatabase(app).loadNotes(false).size());
            // After restore, the unscheduled note is posted and the scheduled one is not yet; its
            // alarm fires at its nextSchedule.
            assertTrue(posted("Now"));
            assertFalse(posted("Later"));
            assertEquals(new NoteDatabase(app).getNote(later).nextSchedule.getTimeInMillis(),
                    shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        });
    }

    @Test
    public void deleteAsksUnlessToldNotToAndRemovesTheNoteForGood() {
        int first = store("First", true, null, 0, 0, null, -1);
        int second = store("Second", true, null, 0, 0, null, -2);
        run(a -> {
            tab(a, R.id.navigation_removed);
            RecyclerView list = laidOut(a.removedNoteRecyclerView);
            // The first delete only asks; the note is still stored while the dialog is open.
            list.getChildAt(0).findViewById(R.id.ib_delete_forever).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            assertNotNull(new NoteDatabase(app).getNote(first));
            // the dialog's view is a layout holding the "don't ask again" box
            ViewGroup custom = ask.findViewById(androidx.appcompat.R.id.custom);
            ((CheckBox) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).setChecked(true);
            // With the box checked, OK deletes the note and later deletes skip the question.
            press(ask, DialogInterface.BUTTON_POSITIVE);
            animate(list.getRootView());
            assertNull(new NoteDatabase(app).getNote(first));

            // The list is laid out again because it has changed; no new dialog appears for the
            // second note.
            laidOut(list).getChildAt(0).findViewById(R.id.ib_delete_forever).performClick();
            assertSame(ask, ShadowDialog.getLatestDialog());
            animate(list.getRootView());
            assertNull(new NoteDatabase(app).getNote(second));
            assertEquals("", titles(a.removedNoteAdaptor));
        });
    }

    @Test
    public void openingTheEditorPurgesNotesRemovedMoreThan30DaysAgo() {
        // Days in minutes (1440 per day): removed notes updated 31 and 29 days ago, and an active
        // note updated 40 days ago.
        int stale = store("Stale", true, null, 0, 0, null, -31 * 1440);
        int recent = store("Recent", true, null, 0, 0, null, -29 * 1440);
        int active = store("Active", false, null, 0, 0, null, -40 * 1440);
        try (ActivityScenario<AddNoteActivity> scenario = ActivityScenario.launch(AddNoteActivity.class)) {
            // Waits 1.1 s for the purge started by the editor; only the removed note older than 30
            // days is gone.
            idle(1100);
            NoteDatabase db = new NoteDatabase(app);
            assertNull(db.getNote(stale));
            assertNotNull(db.getNote(recent));
            assertNotNull(db.getNote(active));
        }
    }
}
