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

    @Test
    public void explore() {
        Application app = ApplicationProvider.getApplicationContext();
        Calendar now = Calendar.getInstance();
        store("Alpha", false, at(Calendar.HOUR, 3), 0, 0, null, at(Calendar.MINUTE, -30));
        store("beta", false, null, 0, 1, at(Calendar.HOUR, 1), at(Calendar.MINUTE, -10));
        store("Gamma", false, at(Calendar.DAY_OF_MONTH, 1), 2, 2, null, at(Calendar.MINUTE, -20));
        store("Old", true, null, 0, 0, null, at(Calendar.DAY_OF_MONTH, -2));
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(a -> {
                idle(100);
                RecyclerView list = a.findViewById(2131296685);
                System.out.println("J1 rows: " + rows(list));
                Menu menu = shadowOf(a).getOptionsMenu();
                System.out.println("menu " + menu);
                list.getChildAt(0).performClick();
                System.out.println("J1 click -> " + shadowOf(app).getNextStartedActivity());
                list.getChildAt(1).findViewById(2131296504).performClick();
                System.out.println("J1 edit -> " + shadowOf(app).getNextStartedActivity());
                // sort
                shadowOf(a).clickMenuItem(R.id.action_sort_title_asc);
                idle(100);
                System.out.println("J4 title asc: " + rows(list) + " pref " + a.prefs.getString("sort_order", "?"));
                menu = shadowOf(a).getOptionsMenu();
                System.out.println("J4 checked " + (menu == null ? "nomenu" : menu.findItem(R.id.action_sort_title_asc).isChecked()));
                shadowOf(a).clickMenuItem(R.id.action_sort_schedule_soonest);
                idle(100);
                System.out.println("J4 sched asc: " + rows(list));
                // search
                menu = shadowOf(a).getOptionsMenu();
                if (menu != null) {
                    SearchView sv = (SearchView) menu.findItem(R.id.action_search).getActionView();
                    menu.findItem(R.id.action_search).expandActionView();
                    sv.setQuery("ALP", false);
                    idle(100);
                    System.out.println("J3 ALP: " + rows(list));
                    idle(2000);
                    System.out.println("J3 after 2s: " + rows(list) + " query=" + a.getSearchQuery() + " expanded=" + shadowOf(a).getOptionsMenu().findItem(R.id.action_search).isActionViewExpanded());
                    sv.setQuery("zzz", false);
                    idle(100);
                    System.out.println("J3 zzz: " + rows(list) + " empty view " + a.activeNoteEmptyViewGroup.getVisibility() + " btn " + a.activeNoteEmptyViewGroup.findViewById(R.id.button).getVisibility());
                    a.activeNoteEmptyViewGroup.findViewById(R.id.button).performClick();
                    idle(100);
                    System.out.println("J3 reset: " + rows(list) + " query=" + a.getSearchQuery() + " sv=" + sv.getQuery());
                }
                // filter
                shadowOf(a).clickMenuItem(R.id.action_filter);
                idle(100);
                Dialog d = ShadowDialog.getLatestDialog();
                System.out.println("J5 dialog " + d);
                // removed tab
                a.findViewById(R.id.navigation_removed).performClick();
                idle(500);
                System.out.println("J2 dest " + a.getResources().getResourceEntryName(a.navController.getCurrentDestination().getId()));
                Dialog d2 = ShadowDialog.getLatestDialog();
                System.out.println("J2 dialog " + d2 + " showing " + (d2 != null && d2.isShowing()));
                RecyclerView rl = a.removedNoteRecyclerView;
                System.out.println("J2 rows " + rows(rl));
            });
        }
    }
}
