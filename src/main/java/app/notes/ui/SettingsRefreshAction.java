package app.notes.ui;

import com.oblavel.notificationnotes.GroupSettings;
import com.oblavel.notificationnotes.MainActivity;

/**
 * Mode 0 dispatches the pending changes of the GroupSettings adapter; any other mode refreshes
 * MainActivity's notes. The activity passed must match the mode, or the cast throws.
 */
public final class SettingsRefreshAction implements u1.a_2 {
    public final int mode;
    public final g.k_2 settings;

    public SettingsRefreshAction(g.k_2 activity, int i) {
        mode = i;
        this.settings = activity;
    }

    @Override
    public final Object b() {
        Object settings = this.settings;
        switch (mode) {
            case 0:
                GroupSettings settings2 = (GroupSettings) settings;
                v1.d.e(settings2, "this$0");
                GroupSettingsAdapter adapter = settings2.groupAdaptor;
                if (adapter == null) {
                    v1.d.g("groupAdaptor");
                    throw null;
                }
                adapter.dispatchPending();
                return l1.h.c;
            default:
                MainActivity activity = (MainActivity) settings;

                activity.refreshNotes();
                return l1.h.c;
        }
    }
}
