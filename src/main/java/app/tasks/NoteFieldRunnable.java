package app.tasks;

import android.widget.EditText;

import app.notes2.Note;
import app.notes2.PeriodType;

/**
 * Fills the editor's period field (mode 2) from the note being edited: its repeat count, when the
 * note repeats. A note without repetition leaves the field empty.
 */
public final class NoteFieldRunnable implements Runnable {
    public final Note note;
    public final EditText field;
    public final int mode;

    public NoteFieldRunnable(Note note, EditText field, int mode) {
        this.note = note;
        this.field = field;
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (note.periodType != PeriodType.NONE) {
            field.setText(String.valueOf(note.period));
        }
    }
}
