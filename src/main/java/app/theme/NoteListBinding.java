/*
 * Holds the recycler view and inner container of a note-list layout. The root layout passed to the
 * constructor is not kept.
 */
package app.theme;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class NoteListBinding {
    public final RecyclerView recyclerView;
    public final LinearLayout container;

    public NoteListBinding(LinearLayout root, RecyclerView recyclerView, LinearLayout container) {
        this.recyclerView = recyclerView;
        this.container = container;
    }
}
