package app.anim;

import android.view.View;

import com.oblavel.notificationnotes.AddNoteActivity;

/**
 * Posted on the editor's add button once it is laid out: mode 1 is the date's button, mode 2 the
 * snooze's. While that date or snooze is still set, the button is shown turned by 45 degrees (the
 * "+" as an "x"), the end state of AddNoteActivity.animateRotation(view, false).
 */
public final class ViewLayoutRunnable implements Runnable {
    public final AddNoteActivity activity;
    public final View view;
    public final int mode;

    public ViewLayoutRunnable(AddNoteActivity activity, View view, int mode) {
        this.activity = activity;
        this.view = view;
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean active = mode == 1 ? activity.hasDate : activity.snoozeActive;
        if (!active) {
            return;
        }
        // The size is known only after layout, so the pivot is set here, at the view's centre.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.setRotation(45f);
    }
}
