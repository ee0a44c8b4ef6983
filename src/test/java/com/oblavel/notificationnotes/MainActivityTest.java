/*
 * Checks the main screen's first launch and supplies storeNote, which GroupSettingsTest also uses
 * to seed notes. storeNote writes straight to the note table with fixed values, so a launch reads
 * back exactly the rows a test inserted.
 */
package com.oblavel.notificationnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import app.notes2.NoteDatabase;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Stores a note the way the editor does (SaveNoteClickListener): a row of the table "note". */
    static int storeNote(String title, boolean removed) {
        NoteDatabase database = new NoteDatabase(ApplicationProvider.getApplicationContext());
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", title + " body");
        // Both time columns get the text "NULL", the same value MainScreenTest.store writes for an
        // absent time.
        values.put("nextSchedule", "NULL");
        values.put("periodType", 0);
        values.put("period", 0);
        values.put("removed", removed ? 1 : 0);
        values.put("updatedOn", NoteDatabase.formatTimestamp(Calendar.getInstance()));
        values.put("groupId", 0);
        values.put("snoozedUntil", "NULL");
        SQLiteDatabase db = database.dbHelper.getWritableDatabase();
        // The row id from insert becomes the note id used in intents and lookups; insert gives -1
        // on failure.
        int id = (int) db.insert("note", null, values);
        db.close();
        return id;
    }

    @Test
    public void startsOnTheActiveTabAndListsAStoredNote() {
        storeNote("Buy milk", false);
        // The removed note stays out of the active list, so the adapter counts one item.
        storeNote("Old note", true);
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(a -> {
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(R.id.navigation_active, a.navController.getCurrentDestination().getId());
                RecyclerView list = a.findViewById(2131296685);
                assertEquals(1, list.getAdapter().getItemCount());
                // Unspecified measure specs plus an explicit layout make the list bind its first
                // row, whose title is checked.
                list.measure(0, 0);
                list.layout(0, 0, 720, 1000);
                TextView title = list.getChildAt(0).findViewById(2131296838);
                assertEquals("Buy milk", title.getText().toString());
                assertTrue(list.isShown());
            });
        }
    }
}
