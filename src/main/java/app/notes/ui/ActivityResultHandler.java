package app.notes.ui;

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
    public final int mode;
    public final GroupSettings settings;

    public ActivityResultHandler(GroupSettings settings, int i) {
        mode = i;
        this.settings = settings;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        Object obj2 = settings;
        int i = mode;
        ActivityResult result = (ActivityResult) obj;

        switch (i) {
            case 0:
                // Result of the ringtone picker
                Intrinsics.checkNotNullParameter(result, "result");
                // -1 is Activity.RESULT_OK, so a cancelled pick changes nothing.
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    if (Build.VERSION.SDK_INT >= 33) {
                        com.oblavel.notificationnotes.GroupSettings.pickedSoundUri = data != null ? data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI", Uri.class) : null;
                    } else {
                        // Before API 33 the untyped getParcelableExtra is used.
                        com.oblavel.notificationnotes.GroupSettings.pickedSoundUri = data != null ? (Uri) data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI") : null;
                    }
                    // A result without a picked URI leaves the group unchanged.
                    if (com.oblavel.notificationnotes.GroupSettings.pickedSoundUri != null) {
                        GroupSettingsAdapter groupAdaptor = ((GroupSettings) obj2).groupAdaptor;
                        if (groupAdaptor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                            throw null;
                        }
                        // pickerGroupPosition is used as the row index into groups, so it has to be set
                        // before the picker is launched.
                        int i2 = com.oblavel.notificationnotes.GroupSettings.pickerGroupPosition;
                        NoteGroup tempGroup = (NoteGroup) groupAdaptor.groups.get(i2);
                        Uri it = com.oblavel.notificationnotes.GroupSettings.pickedSoundUri;
                        Intrinsics.checkNotNull(it);
                        tempGroup.sound = it;
                        GroupSettingsAdapter groupAdaptor2 = ((GroupSettings) obj2).groupAdaptor;
                        if (groupAdaptor2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                            throw null;
                        }
                        // The changed group is written back at the same index before pending
                        // changes are dispatched.
                        groupAdaptor2.replaceGroup(com.oblavel.notificationnotes.GroupSettings.pickerGroupPosition, tempGroup);
                        GroupSettings groupSettings = (GroupSettings) obj2;
                        GroupSettingsAdapter groupAdaptor3 = groupSettings.groupAdaptor;
                        if (groupAdaptor3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                            throw null;
                        }
                        groupAdaptor3.dispatchPending();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Result of the image picker
                Intrinsics.checkNotNullParameter(result, "result");
                if (result.getResultCode() == -1) {
                    Intent data2 = result.getData();
                    com.oblavel.notificationnotes.GroupSettings.pickedImageUri = data2 != null ? data2.getData() : null;
                    if (com.oblavel.notificationnotes.GroupSettings.pickedImageUri != null) {
                        // Any exception while opening or decoding the picked file ends the handler
                        // silently, and the group keeps its image.
                        try {
                            ContentResolver contentResolver = ((GroupSettings) obj2).getContentResolver();
                            Uri it2 = com.oblavel.notificationnotes.GroupSettings.pickedImageUri;
                            Intrinsics.checkNotNull(it2);
                            InputStream inputStream = contentResolver.openInputStream(it2);
                            GroupSettingsAdapter groupAdaptor4 = ((GroupSettings) obj2).groupAdaptor;
                            if (groupAdaptor4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                throw null;
                            }
                            int i3 = com.oblavel.notificationnotes.GroupSettings.pickerGroupPosition;
                            NoteGroup tempGroup2 = (NoteGroup) groupAdaptor4.groups.get(i3);

                            Uri pickedUri = com.oblavel.notificationnotes.GroupSettings.pickedImageUri;
                            Intrinsics.checkNotNull(pickedUri);
                            Drawable createFromStream = Drawable.createFromStream(inputStream, pickedUri.toString());
                            if (inputStream != null) inputStream.close();
                            Intrinsics.checkNotNull(createFromStream);
                            Bitmap pickedBitmap = AppUtils.drawableToBitmap(createFromStream);

                            // The decoded bitmap goes to the icon picker, and IconLoadCallback is
                            // given the group to update.
                            GroupUtils.showIconPicker(settings, pickedBitmap, new IconLoadCallback(tempGroup2, settings), true);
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
