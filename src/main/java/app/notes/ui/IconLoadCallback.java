package app.notes.ui;

import android.graphics.Bitmap;

import com.oblavel.notificationnotes.GroupSettings;

import functions.OnApplyListener;
import groups.GroupSettingsCompanion;
import results.UnitValue;
import runtime.Checks;

/**
 * Stores a loaded icon on a group and then replaces that group in the settings adapter.
 */
public final class IconLoadCallback implements OnApplyListener {
    public final NoteGroup noteGroupItem;
    public final GroupSettings settings;

    public IconLoadCallback(NoteGroup noteGroup, GroupSettings groupSettings) {
        this.noteGroupItem = noteGroup;
        this.settings = groupSettings;
    }

    @Override // functions.OnApplyListener
    public final Object invoke(Object result) {
        Bitmap bitmap = (Bitmap) result;
        GroupSettingsCompanion groupSettingsCompanion = GroupSettings.addGroupLauncher;
        NoteGroup noteGroup = this.noteGroupItem;
        Checks.checkParameter(noteGroup, "$noteGroupItem");
        GroupSettings groupSettings = this.settings;
        Checks.checkParameter(groupSettings, "this$0");
        // A null bitmap fails here, before the group is modified.
        Checks.checkParameter(bitmap, "resultIcon");
        noteGroup.icon = bitmap;
        GroupSettingsAdapter groupSettingsAdapter = groupSettings.groupAdaptor;
        if (groupSettingsAdapter == null) {
            Checks.throwUninitialized("groupAdaptor");
            throw null;
        }
        // The slot comes from the static requestCount, not from this callback. Whatever value that
        // field holds when the result arrives decides which row is replaced.
        groupSettingsAdapter.replaceGroup(GroupSettings.requestCount, noteGroup);
        GroupSettingsAdapter groupSettingsAdapter2 = groupSettings.groupAdaptor;
        if (groupSettingsAdapter2 != null) {
            groupSettingsAdapter2.dispatchPending();
            return UnitValue.INSTANCE;
        }
        Checks.throwUninitialized("groupAdaptor");
        throw null;
    }
}
