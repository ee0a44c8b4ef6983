package app.notes2;

import android.view.View;

import o0.g0_2;

/**
 * Holds its adapter so binding can read the adapter's icons and preferences.
 */
public final class NoteViewHolder extends g0_2 {
    public final NoteAdapter adapter;

    public NoteViewHolder(NoteAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
