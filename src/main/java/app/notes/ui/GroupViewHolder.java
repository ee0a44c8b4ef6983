/*
 * Row holder for the group settings list, holding its adapter, a name watcher and the row's
 * EditText.
 */
package app.notes.ui;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public final GroupSettingsAdapter adapter;
    /**
     * Both start null and are set after construction.
     */
    public GroupNameWatcher watcher;
    public EditText editText;

    public GroupViewHolder(GroupSettingsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
