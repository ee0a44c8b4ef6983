/*
 * A deferred task with two modes chosen at construction, run through Kotlin's Function0 so callers
 * can store it and invoke it later. Mode 0 treats argument as Resources and passes context,
 * resources and note to AppUtils.showNoteNotification with the flag true. Any other mode treats
 * argument as a NoteViewHolder: it slides that row out to the right and hands the note to a
 * NoteAnimationListener on the animation. Both paths return Unit.
 */
package app.notes.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.notes.AppUtils;
import app.notes2.Note;
import app.notes2.NoteAnimationListener;
import app.notes2.NoteViewHolder;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.NotificationButtonReceiver;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;

public final class GroupAnimationTask implements Function0 {
    /**
     * 0 expects a Resources argument; any other value expects a NoteViewHolder, and a mismatch
     * throws ClassCastException in invoke.
     */
    public final int mode;
    public final Object argument;
    public final Context context;
    public final Note note;

    public GroupAnimationTask(Context context, Object argument, Note note, int mode) {
        this.mode = mode;
        this.context = context;
        this.argument = argument;
        this.note = note;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Context context = this.context;
        Note note = this.note;
        Object argument = this.argument;
        switch (this.mode) {
            case 0:
                int initialValue = NotificationButtonReceiver.initialValue;
                // The cast fails with ClassCastException if a mode 0 task was built with any other
                // kind of argument.
                Resources resources = (Resources) argument;
                LinkedHashSet openNoteIds = AddNoteActivity.openNoteIds;
                AppUtils.showNoteNotification(context, resources, note, true);
                return Unit.INSTANCE;
            default:
                RecyclerView.ViewHolder holder = (NoteViewHolder) argument;
                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
                Intrinsics.checkNotNullExpressionValue(animation, "loadAnimation(...)");
                holder.itemView.startAnimation(animation);
                // The listener is attached right after startAnimation in the same call, before the
                // next frame is drawn, so it still sees the animation run.
                animation.setAnimationListener(new NoteAnimationListener(context, note, 0));
                return Unit.INSTANCE;
        }
    }
}
