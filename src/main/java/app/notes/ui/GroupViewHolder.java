package app.notes.ui;

import android.view.View;
import android.widget.EditText;

/**
 * watcher and editText start null and are set later, which is why GroupNameWatcher checks editText
 * before use.
 */
public final class GroupViewHolder extends o0.g0_2 {
    public final GroupSettingsAdapter adapter;
    public GroupNameWatcher watcher;
    public EditText editText;

    public GroupViewHolder(GroupSettingsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
