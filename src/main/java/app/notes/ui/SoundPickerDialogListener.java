package app.notes.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import com.oblavel.notificationnotes.GroupSettings;

/**
 * Handles the sound choices of a group row by position: 0 opens the ringtone picker, 1 sets no
 * sound (stored as "-"), 2 the default tone (Uri.EMPTY, stored as an empty entry).
 */
public final class SoundPickerDialogListener implements DialogInterface.OnClickListener {
    public final GroupViewHolder holder;
    public final GroupSettingsAdapter adapter;
    public final NoteGroup group;

    public SoundPickerDialogListener(GroupViewHolder holder, GroupSettingsAdapter adapter, NoteGroup group) {
        this.holder = holder;
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int position = holder.getBindingAdapterPosition();
        if (which == 0) {
            // The ringtone result (ActivityResultHandler mode 0) finds the row through pickerGroupPosition.
            GroupSettings.pickerGroupPosition = position;
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            ActivityResultLauncher<Intent> launcher = GroupSettings.pickSoundLauncher;
            if (launcher != null) {
                launcher.launch(intent);
            }
            return;
        }
        group.sound = which == 1 ? null : Uri.EMPTY;
        adapter.replaceGroup(position, group);
        adapter.dispatchPending();
    }
}
