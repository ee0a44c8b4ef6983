/*
 * Binds notes into RecyclerView rows, using one of two row layouts chosen by the forRemovedNotes
 * flag. Each bind takes the note at the position and shows an alarm or snooze label when its time
 * is in the future. It then sets the title, body and group icon, switches the status icons, and
 * attaches click listeners: edit and time-preset actions for active notes, and two
 * MultiActionClickListener actions for removed ones. Group icons are loaded once at construction;
 * loadGroupIcons reloads them.
 */
package app.notes2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.notes.AppUtils;
import app.notes.GroupUtils;
import app.notes.ui.MultiActionClickListener;
import app.notes.ui.TimePresetClickListener;
import app.notes.ui.ViewUpdater;

import androidx.core.widget.AutoSizeableTextView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Binds a list of notes: getItemCount gives the count, onBindViewHolder binds a row, onCreateViewHolder inflates one.
 */
public final class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> {
    /**
     * Raw list whose elements are cast to Note at each position. It is public, so other code can
     * replace it.
     */
    public List notes;
    public final boolean forRemovedNotes;
    /**
     * Bitmaps indexed by the position that GroupUtils.indexOfGroupId returns, not by the raw group
     * id.
     */
    public ArrayList groupIcons;
    public final SharedPreferences prefs;

    public NoteAdapter(Context context, ArrayList notes, boolean forRemovedNotes) {
        this.notes = notes;
        this.forRemovedNotes = forRemovedNotes;
        groupIcons = new ArrayList<>();
        Context applicationContext = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        loadGroupIcons(context);
    }

    @Override
    public final int getItemCount() {
        return notes.size();
    }

    @Override
    public final void onBindViewHolder(NoteViewHolder viewHolder, int position) {
        NoteViewHolder holder = (NoteViewHolder) viewHolder;
        Note note = (Note) this.notes.get(position);
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        Context applicationContext = itemView.getContext().getApplicationContext();
        Calendar now = Calendar.getInstance();
        // Clears the seconds but not the milliseconds, so now sits at the start of the current
        // minute. Any time later in this minute still compares as being in the future.
        now.set(Calendar.SECOND, 0);
        boolean removed = note.removed;
        // Only active notes open the editor, in mode 0, when the row is tapped.
        if (!removed) {
            itemView.setOnClickListener(new NoteEditClickListener(applicationContext, note, 0));
        }
        Calendar nextSchedule = note.nextSchedule;
        Calendar snoozedUntil = note.snoozedUntil;
        int hiddenVisibility;
        if (!removed) {
            TextView view = (TextView) itemView.findViewById(2131296835);
            Calendar calendar;
            // A snooze time takes the place of the regular schedule in the label.
            if (snoozedUntil == null) {
                calendar = nextSchedule;
            } else {
                calendar = snoozedUntil;
            }
            // A missing or past time hides the label with visibility 8. Otherwise text is the day
            // label from AppUtils.formatDayLabel, a space, the time as HH:mm, and a trailing
            // space.
            if (calendar == null || calendar.compareTo(now) <= 0) {
                hiddenVisibility = 8;
                view.setVisibility(8);
            } else {
                Resources resources = context.getResources();
                DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String text = AppUtils.formatDayLabel(resources, calendar) + " " + format.format(calendar.getTime()) + " ";
                String label;
                // The leading emoji shows whether the time is a snooze or the regular alarm.
                if (snoozedUntil != null) {
                    label = "\ud83d\udca4 " + text;
                } else {
                    label = "\u23f0 " + text;
                }
                // Italicize the date part after the icon
                SpannableString string = new SpannableString(label);
                StyleSpan span = new StyleSpan(2);
                // Both indexes find text after the icon prefix. The span therefore runs from that
                // index to that index plus text.length(), so it covers the day and time but not
                // the icon.
                int start = label.indexOf(text);
                int endBase = label.indexOf(text);
                string.setSpan(span, start, text.length() + endBase, 33);
                view.setText(string);
                // Auto-sizing is switched off for this view: through the framework call from API
                // 27, and through the AutoSizeableTextView interface on older versions.
                if (Build.VERSION.SDK_INT >= 27) {
                    view.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                } else if (view instanceof AutoSizeableTextView) {
                    ((AutoSizeableTextView) view).setAutoSizeTextTypeWithDefaults(0);
                }
                // The ViewUpdater in mode 3 is posted to the view's queue, so it runs after this
                // bind returns.
                view.post(new ViewUpdater(view, 3));
                view.setVisibility(0);
                hiddenVisibility = 8;
            }
        } else {
            hiddenVisibility = 8;
        }
        ((TextView) itemView.findViewById(2131296838)).setText(note.title);
        ((TextView) itemView.findViewById(2131296836)).setText(note.body);
        ImageView groupIconView = (ImageView) itemView.findViewById(2131296524);
        NoteAdapter adapter = holder.adapter;
        List icons = adapter.groupIcons;
        SharedPreferences adapterPrefs = adapter.prefs;
        // The group id is mapped to a list index through the adapter's preferences, and the bitmap
        // at that index is shown.
        groupIconView.setImageBitmap((Bitmap) icons.get(GroupUtils.indexOfGroupId(adapterPrefs, note.groupId)));
        ((ImageView) itemView.findViewById(2131296527)).setVisibility(nextSchedule == null ? 8 : 0);
        ImageView periodIcon = (ImageView) itemView.findViewById(2131296526);
        PeriodType none = PeriodType.NONE;
        periodIcon.setVisibility(note.periodType == none ? 8 : 0);
        // For active notes the effective time is the snooze time when one is set. One icon shows
        // when that time is missing or already past. The snooze icon shows only for a future
        // snooze; otherwise it takes hiddenVisibility, which is 8 on every path.
        if (!removed) {
            if (snoozedUntil != null) {
                nextSchedule = snoozedUntil;
            }
            ((ImageView) itemView.findViewById(2131296529))
                    .setVisibility(nextSchedule != null && nextSchedule.compareTo(now) > 0 ? 8 : 0);
            ((ImageView) itemView.findViewById(2131296528))
                    .setVisibility(snoozedUntil != null && snoozedUntil.compareTo(now) > 0 ? 0 : hiddenVisibility);
        }
        // Removed rows get action 1, which receives the minute-trimmed now, and action 2, which
        // receives both contexts. Active rows get edit mode 1 and a time preset in mode 1.
        if (removed) {
            ((ImageButton) itemView.findViewById(2131296506))
                    .setOnClickListener(new MultiActionClickListener(applicationContext, holder, note, now, 1));
            ((ImageButton) itemView.findViewById(2131296503))
                    .setOnClickListener(new MultiActionClickListener(context, applicationContext, holder, note, 2));
        } else {
            ((ImageButton) itemView.findViewById(2131296504))
                    .setOnClickListener(new NoteEditClickListener(applicationContext, note, 1));
            ((ImageButton) itemView.findViewById(2131296505))
                    .setOnClickListener(new TimePresetClickListener(applicationContext, holder, note, 1));
        }
    }

    @Override
    public final NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is fixed per adapter by forRemovedNotes, and viewType is ignored.
        int layoutId = forRemovedNotes ? 2131492922 : 2131492921;
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new NoteViewHolder(this, view);
    }

    public final void loadGroupIcons(Context context) {
        // Replaces the list as a whole. Rows that are already bound keep their old bitmaps until
        // they are bound again.
        groupIcons = GroupUtils.loadGroupIcons(context, 2131100463);
    }
}
