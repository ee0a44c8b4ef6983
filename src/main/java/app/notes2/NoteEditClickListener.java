/*
 * Opens AddNoteActivity for a note when clicked, passing the note's id and group id as the extras
 * noteId and groupId. The flag selects a branch, but both branches build and start the same
 * intent.
 */
package app.notes2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblavel.notificationnotes.AddNoteActivity;

public final class NoteEditClickListener implements View.OnClickListener {
    public final int flag;
    public final Context context;
    public final Note note;

    public NoteEditClickListener(Context context, Note note, int flag) {
        this.flag = flag;
        this.context = context;
        this.note = note;
    }

    @Override
    public final void onClick(View view) {
        switch (flag) {
            case 0:
                {
                    Note note = this.note;
                    Context context = this.context;
                    Intent intent = new Intent(context, AddNoteActivity.class);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed because the adapter
                    // passes an application context, which has no activity task to start into.
                    intent.setFlags(268435456);
                    intent.putExtra("noteId", note.id);
                    intent.putExtra("groupId", note.groupId);
                    context.startActivity(intent);
                    return;
                }
            default:
                {
                    Note note = this.note;
                    Context context = this.context;
                    Intent intent = new Intent(context, AddNoteActivity.class);
                    intent.setFlags(268435456);
                    intent.putExtra("noteId", note.id);
                    intent.putExtra("groupId", note.groupId);
                    context.startActivity(intent);
                    return;
                }
        }
    }
}
