/*
 * Handles the positive button of two dialogs, chosen by which constructor built the listener. Mode
 * 0 finishes removing a group: it moves the group's notes to the group chosen in a spinner and
 * then runs a GroupUpdateTask. Mode 1 copies the choices of a filter dialog into a MainActivity
 * and asks it to refresh its notes.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.oblavel.notificationnotes.MainActivity;
import app.notes2.Note;
import app.notes.GroupUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * owner, first, second and third hold different types per mode. In mode 0 they are the
     * adapter, the removed group, the offered groups and the task; in mode 1 they are the activity
     * and the three filter checkboxes.
     */
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Spinner spinner;

    public ConfirmDialogListener(GroupSettingsAdapter adapter, NoteGroup groupToRemove, ArrayList groups, Spinner groupSelectSpinner, GroupUpdateTask action) {
        mode = 0;
        owner = adapter;
        this.first = groupToRemove;
        second = groups;
        this.spinner = groupSelectSpinner;
        third = action;
    }

    public ConfirmDialogListener(MainActivity owner, CheckBox scheduledFilter, CheckBox activeFilter, CheckBox unscheduledFilter, Spinner categorySpinner) {
        mode = 1;
        this.owner = owner;
        this.first = scheduledFilter;
        this.second = activeFilter;
        this.third = unscheduledFilter;
        this.spinner = categorySpinner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object owner = this.owner;
        Spinner groupChooser = this.spinner;
        Object thirdPayload = this.third;
        Object secondPayload = this.second;
        Object firstPayload = this.first;
        switch (mode) {
            case 0:
                GroupSettingsAdapter adapter = (GroupSettingsAdapter) owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                NoteGroup removedGroup = (NoteGroup) firstPayload;
                ArrayList list = (ArrayList) secondPayload;
                GroupUpdateTask action = (GroupUpdateTask) thirdPayload;

                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");

                // Move every note of the removed group to the selected group
                ArrayList currentList = adapter.notes;
                int size = currentList.size();

                // Notes are replaced with set at their own index, so the list size stays fixed and
                // the bound read before the loop stays valid.
                for (int i2 = 0; i2 < size; i2++) {
                    Note item = (Note) currentList.get(i2);
                    NoteGroup sourceGroup = removedGroup;
                    if (item.groupId == sourceGroup.id) {
                        Object oldItem = currentList.get(i2);
                        // The spinner position indexes the same list of offered groups that filled
                        // the spinner, so position 2 moves the note to list.get(2).id.
                        currentList.set(i2, Note.copyWithGroup((Note) oldItem,
                                ((NoteGroup) list.get(groupChooser.getSelectedItemPosition())).id,
                                767));
                    }
                }

                // The task runs only after every matching note has been moved, then the dialog is
                // dismissed.
                action.invoke();
                dialogInterface.dismiss();
                break;
            default:
                MainActivity activity = (MainActivity) owner;
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                activity.showScheduled = ((CheckBox) firstPayload).isChecked();
                activity.showActive = ((CheckBox) secondPayload).isChecked();
                activity.showUnscheduled = ((CheckBox) thirdPayload).isChecked();
                Integer newGroupId;
                // Position 0 means no category filter
                if (groupChooser.getSelectedItemPosition() == 0) {
                    newGroupId = null;
                } else {
                    SharedPreferences sharedPreferences = activity.prefs;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Spinner item 0 is the no-filter entry, so later items are shifted by one:
                    // position 3 asks GroupUtils.getGroupId for index 2. prefs must already be
                    // set, or UninitializedPropertyAccessException is thrown.
                    newGroupId = GroupUtils.getGroupId(sharedPreferences, groupChooser.getSelectedItemPosition() - 1);
                }
                activity.categoryFilter = newGroupId;
                activity.refreshNotes();
                dialogInterface.dismiss();
                break;
        }
    }
}
