/*
 * Creates the SQLite note table and upgrades it to the current schema. onCreate uses CREATE TABLE
 * IF NOT EXISTS, so onUpgrade can add the missing columns and then call it again without failing
 * on the existing table.
 */
package app.notes2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NoteDatabaseHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("\n            CREATE TABLE IF NOT EXISTS note (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                title TEXT,\n                body TEXT,\n                nextSchedule DATETIME,\n                periodType INTEGER,\n                period INTEGER,\n                removed BOOLEAN,\n                updatedOn DATETIME,\n                groupId INTEGER,\n                snoozedUntil DATETIME\n            )\n        ");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version-1 database gets both new columns, with snoozedUntil added before groupId. Its
        // column order therefore differs from the order in onCreate.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE note ADD COLUMN snoozedUntil DATETIME DEFAULT 'NULL'");
        }
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE note ADD COLUMN groupId INTEGER DEFAULT 0");
        }
        onCreate(db);
    }

    public NoteDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
