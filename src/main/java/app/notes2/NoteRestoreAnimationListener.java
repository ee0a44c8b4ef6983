/*
 * Restores a removed note when its animation ends. It sets removed to 0 and stamps updatedOn with
 * the current time on the note's row, then notifies database listeners. After that it refreshes
 * reminders and reschedules from the database, using the Calendar given at construction. The start
 * and repeat callbacks do nothing.
 */
package app.notes2;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.view.animation.Animation;

import app.notes.AppUtils;

import java.util.Calendar;

public final class NoteRestoreAnimationListener implements Animation.AnimationListener {
    public final Context context;
    public final Note note;
    public final Calendar calendar;

    public NoteRestoreAnimationListener(Context context, Note note, Calendar calendar) {
        this.context = context;
        this.note = note;
        this.calendar = calendar;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Context context = this.context;
        NoteDatabase store = new NoteDatabase(context);
        String[] whereArgs = new String[1];
        Note note = this.note;
        SQLiteDatabase writableDatabase = store.dbHelper.getWritableDatabase();
        // Mark the note as no longer removed
        ContentValues values = new ContentValues();
        values.put("removed", Integer.valueOf(0));
        Calendar now = Calendar.getInstance();
        // updatedOn records the time of the restore, formatted by NoteDatabase.formatTimestamp.
        values.put("updatedOn", NoteDatabase.formatTimestamp(now));
        whereArgs[0] = String.valueOf(note.id);
        writableDatabase.update("note", values, "id = ?", whereArgs);
        writableDatabase.close();
        NoteDatabase.notifyChanged();
        Resources resources = context.getResources();
        Calendar calendar = this.calendar;
        // These calls come after the row is written and the connection closed, so
        // scheduleFromDatabase reads the note as restored.
        AppUtils.refreshReminders(context, resources, calendar);
        AppUtils.scheduleFromDatabase(context, calendar, true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
