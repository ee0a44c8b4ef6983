package app.notes2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The note store over NoteDatabaseHelper (table note). Calendars are kept as text that sorts in
 * time order; a null calendar is stored as the text "NULL"; removed is stored as 0 or 1.
 * Listeners registered here are called whenever a caller reports a change through notifyChanged.
 */
public final class NoteDatabase {
    public static final String DATABASE_NAME = "notes.db";
    public static final int DATABASE_VERSION = 3;
    private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final ArrayList<Function0<Unit>> listeners = new ArrayList<>();

    public final NoteDatabaseHelper dbHelper;

    public NoteDatabase(Context context) {
        dbHelper = new NoteDatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static String formatTimestamp(Calendar calendar) {
        return new SimpleDateFormat(TIMESTAMP_PATTERN, Locale.US).format(calendar.getTime());
    }

    private static Calendar parseTimestamp(String text) {
        if (text == null || text.equals("NULL")) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(TIMESTAMP_PATTERN, Locale.US).parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public void addListener(Function0<Unit> listener) {
        listeners.add(listener);
    }

    public void removeListener(Function0<Unit> listener) {
        listeners.remove(listener);
    }

    public static void notifyChanged() {
        for (Function0<Unit> listener : listeners) {
            listener.invoke();
        }
    }

    private static Note readNote(Cursor cursor) {
        return new Note(
                cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getString(cursor.getColumnIndexOrThrow("body")),
                parseTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("nextSchedule"))),
                PeriodType.getEntries().get(cursor.getInt(cursor.getColumnIndexOrThrow("periodType"))),
                cursor.getInt(cursor.getColumnIndexOrThrow("period")),
                cursor.getInt(cursor.getColumnIndexOrThrow("removed")) != 0,
                parseTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("updatedOn"))),
                cursor.getInt(cursor.getColumnIndexOrThrow("groupId")),
                parseTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("snoozedUntil"))));
    }

    /** The note with this id, or null when there is none. */
    public Note getNote(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Note note = null;
        try (Cursor cursor = db.query("note", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                note = readNote(cursor);
            }
        }
        db.close();
        return note;
    }

    /** The removed notes (true), the active ones (false) or all of them (null), by id. */
    public ArrayList<Note> loadNotes(Boolean removed) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<Note> notes = new ArrayList<>();
        String selection = removed == null ? null : "removed = ?";
        String[] args = removed == null ? null : new String[]{removed ? "1" : "0"};
        try (Cursor cursor = db.query("note", null, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                notes.add(readNote(cursor));
            }
        }
        db.close();
        return notes;
    }

    /** Rewrites the fields of note id, stamps updatedOn and tells the listeners. */
    public void updateNote(int id, String title, String body, Calendar nextSchedule, PeriodType periodType,
            int period, int groupId, Calendar snoozedUntil) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", body);
        values.put("nextSchedule", nextSchedule == null ? "NULL" : formatTimestamp(nextSchedule));
        values.put("periodType", Integer.valueOf(periodType.ordinal()));
        values.put("period", Integer.valueOf(period));
        values.put("updatedOn", formatTimestamp(Calendar.getInstance()));
        values.put("groupId", Integer.valueOf(groupId));
        values.put("snoozedUntil", snoozedUntil == null ? "NULL" : formatTimestamp(snoozedUntil));
        updateColumns(id, values);
    }

    /** Writes the given columns of note id (values as parameters) and tells the listeners. */
    public void updateColumns(int id, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update("note", values, "id = ?", new String[]{String.valueOf(id)});
        db.close();
        notifyChanged();
    }
}
