/*
 * Runnable chosen by action: action 0 does nothing and serves as an empty animation end action in
 * TimeSetListener2, while any other action recreates the running MainActivity.
 */
package app.notes.ui;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.MainActivity;

import java.lang.ref.Reference;
import java.util.LinkedHashSet;

public final class RecreateRunnable implements Runnable {

    public final int action;

    public RecreateRunnable(int i) {
        this.action = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        switch (action) {
            case 0:
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                return;
            default:
                // MainActivity is held through a Reference, so a null reference, or one that get()
                // reports as cleared, skips recreation.
                Reference reference = MainActivity.instance;
                if (reference != null) {
                    MainActivity mainActivity = (MainActivity) reference.get();
                    if (mainActivity != null) {
                        mainActivity.recreate();
                    }
                }
                return;
        }
    }
}
