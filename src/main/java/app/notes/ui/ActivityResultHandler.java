/*
 * Applies the result of a picker activity launched from the group settings screen to one group of
 * that screen's adapter. The screen and a mode are fixed at construction. onActivityResult reads
 * the group position from static fields of GroupSettings and stores the picked Uri there too, so
 * the code that launches a picker must set GroupSettings.pickerGroupPosition first. A sound result
 * is written into the group and handed back to the adapter. An image result is decoded into a
 * bitmap and passed to GroupUtils.showIconPicker together with the group.
 */
package app.notes.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.oblavel.notificationnotes.GroupSettings;
import app.notes.AppUtils;
import app.notes.GroupUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

/**
 * Mode 0 applies a ringtone pick and any other mode applies an image pick. Both act on the group
 * at index GroupSettings.pickerGroupPosition.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    /**
     * Selects the branch in onActivityResult: 0 for a ringtone pick, any other value for an image
     * pick.
     */
    public final int mode;
    /**
     * Screen whose groupAdaptor holds the groups and whose ContentResolver opens picked images.
     */
    public final GroupSettings settings;

    public ActivityResultHandler(GroupSettings settings, int i) {
        mode = i;
        this.settings = settings;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        Object settingsScreen = settings;
        int i = mode;
        ActivityResult result = (ActivityResult) obj;

        switch (i) {
            case 0:
                // Result of the ringtone picker
                Intrinsics.checkNotNullParameter(result, "result");
                // A cancelled pick changes nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // From API 33 the typed getParcelableExtra is used; older releases use the
                    // untyped form and a cast. A missing Intent or extra leaves pickedSoundUri
                    // null, which ends the method with no change.
                    if (Build.VERSION.SDK_INT >= 33) {
                        com.oblavel.notificationnotes.GroupSettings.pickedSoundUri = data != null ? data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI", Uri.class) : null;
                    } else {
                        com.oblavel.notificationnotes.GroupSettings.pickedSoundUri = data != null ? (Uri) data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI") : null;
                    }
                    if (com.oblavel.notificationnotes.GroupSettings.pickedSoundUri != null) {
                        GroupSettingsAdapter groupAdaptor = ((GroupSettings) settingsScreen).groupAdaptor;
                        if (groupAdaptor == null) {
                            // groupAdaptor is checked before each use; if it was never set this
                            // throws UninitializedPropertyAccessException, and in this branch
                            // nothing catches it.
                            Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                            throw null;
                        }
                        // pickerGroupPosition is used as the row index into groups, so it has to be set
                        // before the picker is launched.
                        int i2 = com.oblavel.notificationnotes.GroupSettings.pickerGroupPosition;
                        NoteGroup editedGroup = (NoteGroup) groupAdaptor.groups.get(i2);
                        Uri it = com.oblavel.notificationnotes.GroupSettings.pickedSoundUri;
                        Intrinsics.checkNotNull(it);
                        // The NoteGroup object is changed in place, passed back to replaceGroup at
                        // the same position, and followed by dispatchPending on the adapter.
                        editedGroup.sound = it;
                        GroupSettingsAdapter adapterForReplace = ((GroupSettings) settingsScreen).groupAdaptor;
                        if (adapterForReplace == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                            throw null;
                        }
                        adapterForReplace.replaceGroup(com.oblavel.notificationnotes.GroupSettings.pickerGroupPosition, editedGroup);
                        GroupSettings groupSettings = (GroupSettings) settingsScreen;
                        GroupSettingsAdapter adapterForDispatch = groupSettings.groupAdaptor;
                        if (adapterForDispatch == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                            throw null;
                        }
                        adapterForDispatch.dispatchPending();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Result of the image picker
                Intrinsics.checkNotNullParameter(result, "result");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent imageIntent = result.getData();
                    // The image Uri comes from the result Intent's data, not from an extra; a null
                    // Intent or null data ends the method.
                    com.oblavel.notificationnotes.GroupSettings.pickedImageUri = imageIntent != null ? imageIntent.getData() : null;
                    if (com.oblavel.notificationnotes.GroupSettings.pickedImageUri != null) {
                        // Every failure inside this block is swallowed and the method returns.
                        // This covers a Uri that cannot be opened, an unset groupAdaptor, a
                        // position outside groups, and a stream that Drawable.createFromStream
                        // cannot decode (it yields null, and checkNotNull then throws).
                        try {
                            ContentResolver contentResolver = ((GroupSettings) settingsScreen).getContentResolver();
                            Uri sourceUri = com.oblavel.notificationnotes.GroupSettings.pickedImageUri;
                            Intrinsics.checkNotNull(sourceUri);
                            InputStream inputStream = contentResolver.openInputStream(sourceUri);
                            GroupSettingsAdapter adapterForLookup = ((GroupSettings) settingsScreen).groupAdaptor;
                            if (adapterForLookup == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                throw null;
                            }
                            int editedRow = com.oblavel.notificationnotes.GroupSettings.pickerGroupPosition;
                            NoteGroup editedGroup = (NoteGroup) adapterForLookup.groups.get(editedRow);

                            Uri pickedUri = com.oblavel.notificationnotes.GroupSettings.pickedImageUri;
                            Intrinsics.checkNotNull(pickedUri);
                            Drawable createFromStream = Drawable.createFromStream(inputStream, pickedUri.toString());
                            // The stream is closed once decoding has read it; openInputStream can
                            // return null, hence the check.
                            if (inputStream != null) inputStream.close();
                            Intrinsics.checkNotNull(createFromStream);
                            Bitmap pickedBitmap = AppUtils.drawableToBitmap(createFromStream);

                            // The bitmap goes to GroupUtils.showIconPicker with an
                            // IconLoadCallback that holds the NoteGroup looked up above and the
                            // screen.
                            GroupUtils.showIconPicker(settings, pickedBitmap, new IconLoadCallback(editedGroup, settings), true);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
