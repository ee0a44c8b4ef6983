/*
 * Receives the bitmap produced for a group's icon and stores it on the captured NoteGroup. It then
 * puts that group back into the settings adapter at the slot held in
 * GroupSettings.pickerGroupPosition and calls the adapter's dispatchPending. Both adapter reads go
 * through groupAdaptor, which throws UninitializedPropertyAccessException if the settings screen
 * has not set it.
 */
package app.notes.ui;

import android.graphics.Bitmap;

import com.oblavel.notificationnotes.GroupSettings;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class IconLoadCallback implements Function1<Bitmap, Unit> {
    public final NoteGroup noteGroupItem;
    public final GroupSettings settings;

    public IconLoadCallback(NoteGroup noteGroup, GroupSettings groupSettings) {
        this.noteGroupItem = noteGroup;
        this.settings = groupSettings;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Bitmap result) {
        Bitmap bitmap = (Bitmap) result;
        ActivityResultLauncher soundLauncher = GroupSettings.pickSoundLauncher;
        NoteGroup noteGroup = this.noteGroupItem;
        Intrinsics.checkNotNullParameter(noteGroup, "$noteGroupItem");
        GroupSettings groupSettings = this.settings;
        Intrinsics.checkNotNullParameter(groupSettings, "this$0");
        // A null result throws here, before the group or the adapter is touched.
        Intrinsics.checkNotNullParameter(bitmap, "resultIcon");
        // The icon is written into the NoteGroup object itself, so any other reference to the same
        // object sees the new bitmap as well.
        noteGroup.icon = bitmap;
        GroupSettingsAdapter groupSettingsAdapter = groupSettings.groupAdaptor;
        if (groupSettingsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
            throw null;
        }
        // The slot comes from the static pickerGroupPosition, not from this callback. Whatever value that
        // field holds when the result arrives decides which row is replaced.
        groupSettingsAdapter.replaceGroup(GroupSettings.pickerGroupPosition, noteGroup);
        GroupSettingsAdapter adapterForDispatch = groupSettings.groupAdaptor;
        if (adapterForDispatch != null) {
            adapterForDispatch.dispatchPending();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
        throw null;
    }
}
