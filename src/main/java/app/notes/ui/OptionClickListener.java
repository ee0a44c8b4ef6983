/*
 * Click handler for two buttons of a group row, with the mode chosen by which constructor is used.
 * Mode 0 handles the sound button. For the default group it opens the system notification
 * settings; for other groups it needs audio read permission before a sound dialog appears. Mode 1
 * handles the image button by showing a three-item dialog whose choice goes to
 * ImagePickerDialogListener.
 */
package app.notes.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.oblavel.notificationnotes.R;
import app.notes.AppUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    public final GroupViewHolder holder;
    public final NoteGroup group;
    public final GroupSettingsAdapter adapter;

    /**
     * Taking the context first selects mode 1; the other constructor, taking the group first,
     * selects mode 0.
     */
    public OptionClickListener(Context context, GroupViewHolder holder, NoteGroup group, GroupSettingsAdapter adapter) {
        mode = 1;
        this.context = context;
        this.holder = holder;
        this.group = group;
        this.adapter = adapter;
    }

    public OptionClickListener(NoteGroup group, Context context, GroupViewHolder holder, GroupSettingsAdapter adapter) {
        mode = 0;
        this.group = group;
        this.context = context;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        Context context = this.context;
        GroupSettingsAdapter adapter = this.adapter;
        NoteGroup group = this.group;
        GroupViewHolder holder = this.holder;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                if (group.id == 0) {
                    // The default group uses the system notification channel settings
                    Intent intent;
                    // From API 26 the settings page of the "notes" channel opens directly; older
                    // releases show the app's details page through a package: Uri.
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");

                        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());

                        intent.putExtra("android.provider.extra.CHANNEL_ID", "notes");
                    } else {
                        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");

                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                    }
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // If no activity can handle the Intent, a toast tells the user instead,
                        // with a message matching the API level.
                        AppUtils.showToast(context, Build.VERSION.SDK_INT >= 26 ? R.string.noti_channel_msg : R.string.noti_channel_msg_legacy, true);
                    }
                    break;
                }
                String str;
                // API 33 split media access, so audio needs READ_MEDIA_AUDIO there and
                // READ_EXTERNAL_STORAGE on earlier releases.
                if (Build.VERSION.SDK_INT >= 33) {
                    str = "android.permission.READ_MEDIA_AUDIO";
                } else {
                    str = "android.permission.READ_EXTERNAL_STORAGE";
                }
                // 0 is PackageManager.PERMISSION_GRANTED. Without the grant, this click only
                // requests the permission with request code 7, and the dialog opens on a later
                // click once it is granted. The context must be an Activity for the request.
                if (ContextCompat.checkSelfPermission(context, str) != 0) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{str}, 7);
                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                    builder.setTitle(R.string.app_name);
                    SoundPickerDialogListener listener = new SoundPickerDialogListener(holder, adapter, group);
                    // SoundPickerDialogListener receives the index of the tapped item: 0 yes, 1
                    // no, 2 default_tone.
                    builder.setItems(new CharSequence[]{context.getString(R.string.yes), context.getString(R.string.no), context.getString(R.string.default_tone)}, listener);
                    builder.create().show();
                }
                break;
            default:
                {
                    Intrinsics.checkNotNullParameter(adapter, "this$1");
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                    builder.setTitle(R.string.add_image_header);
                    ImagePickerDialogListener listener = new ImagePickerDialogListener(context, holder, group, adapter);
                    // The item order fixes the index ImagePickerDialogListener switches on: 0 for
                    // the first item, 1 for the second, 2 for the third.
                    builder.setItems(new CharSequence[]{context.getString(R.string.gallery), context.getString(R.string.bitmap_icon), context.getString(R.string.remove_image)}, listener);
                    builder.create().show();
                    break;
                }
        }
    }
}
