/*
 * Runs a follow-up step for a note when its animation ends, chosen by flag. Flag 0 deletes the
 * note's row from the note table and signals a change. Any other value cancels the note's
 * notification and refreshes its group notification. The start and repeat callbacks do nothing.
 */
package app.notes2;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.view.animation.Animation;

import app.notes.AppUtils;

public final class NoteAnimationListener implements Animation.AnimationListener {
    public final int flag;
    public final Context context;
    public final Note note;

    public NoteAnimationListener(Context context, Note note, int flag) {
        this.flag = flag;
        this.context = context;
        this.note = note;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Note note = this.note;
        Context context = this.context;
        int flag = this.flag;
        switch (flag) {
            case 0:
                {
                    // Delete the note permanently
                    SQLiteDatabase writableDatabase = new NoteDatabase(context).dbHelper.getWritableDatabase();
                    // Deletes by id through a bound argument, closes the connection, and then
                    // notifies listeners that the data changed.
                    writableDatabase.delete("note", "id = ?", new String[]{String.valueOf(note.id)});
                    writableDatabase.close();
                    NoteDatabase.notifyChanged();
                    return;
                }
            default:
                {
                    int noteId = note.id;
                    AppUtils.cancelNoteNotification(context, noteId, true);
                    Resources resources = context.getResources();
                    AppUtils.refreshGroupNotification(context, resources, noteId, note.groupId);
                    return;
                }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
