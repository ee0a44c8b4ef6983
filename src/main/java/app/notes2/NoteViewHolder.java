/*
 * Row holder that keeps the adapter that created it, so binding code can reach the adapter's group
 * icons and preferences.
 */
package app.notes2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NoteViewHolder extends RecyclerView.ViewHolder {
    public final NoteAdapter adapter;

    public NoteViewHolder(NoteAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
