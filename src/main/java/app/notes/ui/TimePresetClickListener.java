/*
 * Handles two unrelated taps, picked by mode, with three untyped slots cast on click. Mode 0
 * resets three time pickers to 09:00, 14:00 and 19:00. Any other mode reads a Context, a
 * NoteViewHolder and a Note from the slots, slides the holder's item view out to the right and
 * attaches a NoteAnimationListener for that note.
 */
package app.notes.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TimePicker;

import app.notes2.Note;
import app.notes2.NoteAnimationListener;
import app.notes2.NoteViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class TimePresetClickListener implements View.OnClickListener {
    public final int mode;
    public final Object first, second, third;

    public TimePresetClickListener(Object obj, Object secondValue, Object thirdValue, int i) {
        this.mode = i;
        this.first = obj;
        this.second = secondValue;
        this.third = thirdValue;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Resets the pickers to the default times
                TimePicker timePicker = (TimePicker) this.first;
                // These are 540, 840 and 1140 minutes, each pair at least 120 apart, so they pass
                // the check in SnoozeTimesClickListener.
                timePicker.setHour(9);
                timePicker.setMinute(0);

                TimePicker afternoonSlotPicker = (TimePicker) this.second;
                afternoonSlotPicker.setHour(14);
                afternoonSlotPicker.setMinute(0);

                TimePicker eveningSlotPicker = (TimePicker) this.third;
                eveningSlotPicker.setHour(19);
                eveningSlotPicker.setMinute(0);
                break;
            }
            default: {
                // Slides the note out before handling it
                NoteViewHolder noteViewHolder = (NoteViewHolder) this.second;
                Note note = (Note) this.third;

                // first must be a Context in this mode; a wrong type fails only at click time with
                // ClassCastException.
                Animation exitAnim = AnimationUtils.loadAnimation((Context) this.first, android.R.anim.slide_out_right);
                Intrinsics.checkNotNullExpressionValue(exitAnim, "loadAnimation(...)");
                noteViewHolder.itemView.startAnimation(exitAnim);
                exitAnim.setAnimationListener(new NoteAnimationListener((Context) this.first, note, 1));
                break;
            }
        }
    }
}
