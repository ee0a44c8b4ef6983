package com.oblavel.notificationnotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import java.time.Duration;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static int store(String title, boolean removed, Calendar next, int periodType, int groupId, Calendar snooze, Calendar updated) {
        NoteDatabase database = new NoteDatabase(ApplicationProvider.getApplicationContext());
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", title + " body");
        values.put("nextSchedule", next == null ? "NULL" : NoteDatabase.formatTimestamp(next));
        values.put("periodType", periodType);
        values.put("period", periodType == 0 ? 0 : 1);
        values.put("removed", removed ? 1 : 0);
        values.put("updatedOn", NoteDatabase.formatTimestamp(updated));
        values.put("groupId", groupId);
        values.put("snoozedUntil", snooze == null ? "NULL" : NoteDatabase.formatTimestamp(snooze));
        SQLiteDatabase db = database.dbHelper.getWritableDatabase();
        int id = (int) db.insert("note", null, values);
        db.close();
        return id;
    }

    static Calendar at(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return c;
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            sb.append(((TextView) r.findViewById(2131296838)).getText()).append('|');
            TextView label = r.findViewById(2131296835);
            if (label != null) sb.append(label.getVisibility() == View.VISIBLE ? label.getText() : "-").append('|');
            for (int id : new int[]{2131296527, 2131296526, 2131296529, 2131296528}) {
                View m = r.findViewById(id);
                sb.append(m == null ? "?" : m.getVisibility() == View.VISIBLE ? "1" : "0");
            }
            sb.append("; ");
        }
        return sb.toString();
    }

    static Menu menu(MainActivity a) {
        androidx.appcompat.widget.Toolbar t = a.findViewById(androidx.appcompat.R.id.action_bar);
        return t.getMenu();
    }

    static String checked(Menu m) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.action_sort_title_asc, R.id.action_sort_title_desc, R.id.action_sort_creation_asc, R.id.action_sort_creation_desc, R.id.action_sort_update_asc, R.id.action_sort_update_desc, R.id.action_sort_schedule_soonest, R.id.action_sort_schedule_latest})
            sb.append(m.findItem(id).isChecked() ? "1" : "0");
        return sb.toString();
    }

    static int notifs(Application app) {
        return shadowOf((android.app.NotificationManager) app.getSystemService("notification")).getAllNotifications().size();
    }

    @Test
    public void explore() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        store("Alpha", false, at(Calendar.HOUR, 3), 0, 0, null, at(Calendar.MINUTE, -30));
        store("beta", false, null, 0, 1, at(Calendar.HOUR, 1), at(Calendar.MINUTE, -10));
        store("Gamma", false, null, 0, 2, null, at(Calendar.MINUTE, -20));
        store("Old", true, null, 0, 0, null, at(Calendar.DAY_OF_MONTH, -29));
        store("Older", true, null, 0, 1, null, at(Calendar.DAY_OF_MONTH, -31));
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(a -> {
                idle(100);
                RecyclerView list = a.findViewById(2131296685);
                Menu m = menu(a);
                System.out.println("J4 initial checked " + checked(m) + " notifs " + notifs(app));
                for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService("notification")).getAllNotifications())
                    System.out.println("  notif " + n.extras.getCharSequence("android.title") + " ch " + n.getChannelId());
                m.performIdentifierAction(R.id.action_sort_title_desc, 0);
                System.out.println("J4 right after checked " + checked(m) + " pref " + a.prefs.getString("sort_order", "?"));
                idle(100);
                m = menu(a);
                System.out.println("J4 title desc: " + rows(list) + " checked " + checked(m));
                SearchView sv = (SearchView) m.findItem(R.id.action_search).getActionView();
                m.findItem(R.id.action_search).expandActionView();
                sv.setQuery("zzz", false);
                idle(100);
                View btn = a.activeNoteEmptyViewGroup.findViewById(R.id.button);
                System.out.println("J3 zzz: " + rows(list) + " list vis " + list.getVisibility() + " empty " + a.activeNoteEmptyViewGroup.getVisibility() + " btn " + btn.getVisibility());
                btn.performClick();
                idle(100);
                System.out.println("J3 after btn: " + rows(list) + " query '" + a.getSearchQuery() + "' sv '" + sv.getQuery() + "'");
                m.performIdentifierAction(R.id.action_filter, 0);
                idle(100);
                androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
                ((android.widget.CheckBox) d.findViewById(R.id.checkBoxScheduled)).setChecked(false);
                d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                idle(100);
                System.out.println("J5 no 'scheduled': " + rows(list));
                m.performIdentifierAction(R.id.action_filter, 0);
                idle(100);
                d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
                System.out.println("J5 reopened box " + ((android.widget.CheckBox) d.findViewById(R.id.checkBoxScheduled)).isChecked());
                d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
                idle(100);
                System.out.println("J5 reset: " + rows(list) + " showing " + d.isShowing());
                View row = list.getChildAt(0);
                System.out.println("J10 removing " + ((TextView) row.findViewById(2131296838)).getText() + " notifs " + notifs(app));
                row.findViewById(2131296505).performClick();
                for (int i = 0; i < 20; i++) { idle(50); list.getRootView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888))); }
                System.out.println("J10 after: " + rows(list) + " notifs " + notifs(app));
                a.findViewById(R.id.navigation_removed).performClick();
                idle(500);
                Dialog d2 = ShadowDialog.getLatestDialog();
                ((androidx.appcompat.app.AlertDialog) d2).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                RecyclerView rl = a.removedNoteRecyclerView;
                System.out.println("J2 rows " + rows(rl));
                a.findViewById(R.id.navigation_active).performClick();
                idle(500);
                System.out.println("J2 back to active " + a.getResources().getResourceEntryName(a.navController.getCurrentDestination().getId()) + " rows " + rows((RecyclerView) a.findViewById(2131296685)));
                a.findViewById(R.id.navigation_removed).performClick();
                idle(500);
                System.out.println("J2 second visit new dialog " + (ShadowDialog.getLatestDialog() != d2) + " rows " + rows(a.removedNoteRecyclerView));
            });
        }
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(a -> {
                idle(100);
                System.out.println("J4 restart: " + rows((RecyclerView) a.findViewById(2131296685)) + " checked " + checked(menu(a)));
            });
        }
        try (ActivityScenario<AddNoteActivity> scenario = ActivityScenario.launch(AddNoteActivity.class)) {
            idle(1200);
            StringBuilder sb = new StringBuilder();
            for (Note n : new NoteDatabase(app).loadNotes(true)) sb.append(n.title).append(',');
            System.out.println("J11 purge left: " + sb);
        }
    }
}
