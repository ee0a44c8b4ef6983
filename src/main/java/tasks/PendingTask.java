package tasks;

import app.notes.ui.CallbackRegistry;

import kotlin.jvm.functions.Function0;

/**
 * A delayed task for one note, kept in CallbackRegistry.pending under the note id while it waits
 * on CallbackRegistry.handler. Running it drops that entry and then runs the task.
 */
public final class PendingTask implements Runnable {
    public final int noteId;
    /** The kind of task (2: a notification task of NotificationButtonReceiver). */
    public final int mode;
    public final Function0<?> task;

    public PendingTask(int noteId, int mode, Function0<?> task) {
        this.noteId = noteId;
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        // Only this task's own entry is dropped; a newer task registered for the note stays.
        CallbackRegistry.pending.remove(Integer.valueOf(noteId), this);
        task.invoke();
    }
}
