/*
 * Click handler for three actions chosen by mode. Mode 0 removes a group from the settings list.
 * The default group is refused, and a group no note uses is removed at once by running its
 * GroupUpdateTask. A group still in use first shows a dialog asking where its notes should go,
 * which ConfirmDialogListener finishes. Mode 1 plays an exit animation on a note row and lets
 * NoteRestoreAnimationListener act on it. Any other mode deletes a note through a
 * GroupAnimationTask, either at once or after a confirmation dialog.
 */
package app.notes.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.oblavel.notificationnotes.MainActivity;
import com.oblavel.notificationnotes.R;
import app.notes2.Note;
import app.notes2.NoteRestoreAnimationListener;
import app.notes2.NoteViewHolder;
import app.notes.AppUtils;
import app.notes.GroupUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    /**
     * The payload types depend on mode: group, adapter and task in mode 0; note holder, note and
     * Calendar in mode 1; a Context, note holder and note otherwise.
     */
    public final Object payloadA;
    public final Object payloadB;
    public final Object payloadC;

    public MultiActionClickListener(NoteGroup group, Context context, GroupSettingsAdapter adapter, GroupUpdateTask action) {
        mode = 0;
        this.payloadA = group;
        this.context = context;
        this.payloadB = adapter;
        this.payloadC = action;
    }

    /**
     * Used for modes other than 0; the caller must pass payloads of the types that mode casts to,
     * or onClick throws ClassCastException.
     */
    public MultiActionClickListener(Context context, Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.context = context;
        this.payloadA = first;
        this.payloadB = second;
        this.payloadC = third;
    }

    @Override
    public final void onClick(View it) {
        Context context = this.context;
        Object payloadA = this.payloadA;
        Object payloadC = this.payloadC;
        Object payloadB = this.payloadB;
        switch (mode) {
            case 0:
                NoteGroup group = (NoteGroup) payloadA;
                GroupSettingsAdapter adapter = (GroupSettingsAdapter) payloadB;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                GroupUpdateTask action = (GroupUpdateTask) payloadC;
                // Id 0 is the default group, which cannot be removed; only a toast is shown.
                if (group.id == 0) {
                    AppUtils.showToast(context, R.string.default_always_exists, false);
                } else {
                    ArrayList arrayList = adapter.notes;
                    if (arrayList == null || !arrayList.isEmpty()) {
                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            // The dialog is built for the first note found in the group; the
                            // return after show keeps the task from running until the user
                            // confirms.
                            if (((Note) iterator.next()).groupId == group.id) {
                                // Notes still use this group: ask which group they should move to
                                Activity activity = (Activity) context;
                                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_select_group, null);
                                Spinner spinner = (Spinner) dialogView.findViewById(R.id.groupSelectSpinner);

                                // The copy holds the same NoteGroup objects as adapter.groups, so
                                // names written below also change the adapter's groups.
                                ArrayList filtered = new ArrayList(adapter.groups);
                                GroupFilterPredicate filter = new GroupFilterPredicate(group);
                                // removeIf drops the group being removed and every custom group
                                // with a blank name, so neither is offered as a target. For
                                // example, groups 0, 2 and 4 with group 2 removed leave 0 and 4,
                                // if 4 has a name.
                                filtered.removeIf(item -> (Boolean) filter.invoke(item));

                                Iterator itr = filtered.iterator();

                                while (itr.hasNext()) {
                                    NoteGroup offeredGroup = (NoteGroup) itr.next();
                                    String name = StringsKt.trim(offeredGroup.name).toString();
                                    if (Intrinsics.areEqual(name, "")) {
                                        String label = "";
                                        // Custom groups with blank names were removed by the
                                        // filter, so blank names left here belong to ids below 3.
                                        // Ids 0, 1 and 2 get a built-in label and any other id
                                        // stays empty.
                                        switch (offeredGroup.id) {
                                            case 0:
                                                label = activity.getString(R.string.default_group_name);
                                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                                break;
                                            case 1:
                                                label = activity.getString(R.string.all_always_exists);
                                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                                break;
                                            case 2:
                                                label = activity.getString(R.string.unscheduled_always_exists);
                                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                                break;
                                        }
                                        offeredGroup.name = label;
                                    }
                                }

                                LabelAdapter labelAdapter = new LabelAdapter(context);
                                spinner.setAdapter(labelAdapter);
                                // Labels and icons are built from filtered in its own order, so
                                // spinner position i stands for filtered.get(i), which
                                // ConfirmDialogListener relies on when it reads the selection.
                                ArrayList groupNameArray = new ArrayList(filtered.size());
                                Iterator iter = filtered.iterator();

                                while (iter.hasNext()) {
                                    NoteGroup offeredGroup = (NoteGroup) iter.next();
                                    groupNameArray.add(offeredGroup.name);
                                }

                                ArrayList groupBitmapArray = new ArrayList(filtered.size());
                                Iterator ite = filtered.iterator();
                                while (ite.hasNext()) {
                                    groupBitmapArray.add(((NoteGroup) ite.next()).icon);
                                }
                                ArrayList groupIconArray = GroupUtils.tintBitmapsForTheme(context, 2131100510, groupBitmapArray);
                                ArrayList list = (ArrayList) labelAdapter.labels;
                                // The adapter's label and icon lists are cleared and refilled,
                                // then notifyDataSetChanged redraws the spinner.
                                list.clear();
                                ArrayList spinnerIcons = (ArrayList) labelAdapter.icons;
                                spinnerIcons.clear();

                                list.addAll(groupNameArray);
                                spinnerIcons.addAll(groupIconArray);
                                labelAdapter.notifyDataSetChanged();

                                // Preselecting position 0 makes the first offered group the target
                                // if the user confirms without choosing.
                                spinner.setSelection(0);

                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                                builder.setTitle(R.string.enter_group_name);
                                builder.setView(dialogView);
                                // The positive button passes the removed group, the offered list,
                                // the spinner and the task to ConfirmDialogListener, which moves
                                // the notes and then runs the task.
                                builder.setPositiveButton(R.string.positive, new ConfirmDialogListener(adapter, group, filtered, spinner, action));
                                builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(4));
                                builder.create().show();
                                return;
                            }
                        }
                    }

                    // Reached when no note uses the group, including when notes is empty.
                    action.invoke();
                }
                break;
            case 1:
                NoteViewHolder restoredHolder = (NoteViewHolder) payloadA;
                Note note = (Note) payloadB;
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.dismiss_out_left);
                Intrinsics.checkNotNullExpressionValue(animation, "loadAnimation(...)");

                // The animation is started on the row and the listener is attached right after;
                // NoteRestoreAnimationListener receives the context, the note and the Calendar
                // passed as the third payload.
                restoredHolder.itemView.startAnimation(animation);

                animation.setAnimationListener(new NoteRestoreAnimationListener(context, note, (Calendar) payloadC));

                break;
            default:
                Context applicationCtx = (Context) payloadA;
                NoteViewHolder deletedHolder = (NoteViewHolder) payloadB;
                Note deletedNote = (Note) payloadC;

                // payloadA is a separate Context for the task, while this.context is used to build
                // the dialog.
                GroupAnimationTask deleteTask = new GroupAnimationTask(applicationCtx, deletedHolder, deletedNote, 1);
                // After "Don't ask again" the deletion runs at once until MainActivity pauses. Otherwise a dialog
                // with the exclude_dnd checkbox asks first, and DialogClickListener is given that
                // checkbox.
                if (MainActivity.skipDeleteDialog) {
                    deleteTask.invoke();
                } else {
                    CheckBox checkbox = new CheckBox(context);
                    checkbox.setText(R.string.exclude_dnd);

                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    // Padding is in pixels: 50 left and right, 40 top, 10 bottom.
                    layout.setPadding(50, 40, 50, 10);
                    layout.addView(checkbox);

                    MaterialAlertDialogBuilder deleteDialogBuilder = new MaterialAlertDialogBuilder(context);
                    deleteDialogBuilder.setTitle(R.string.reschedule_dialog_title);
                    deleteDialogBuilder.setView(layout);

                    DialogInterface.OnClickListener click = new DialogClickListener(checkbox, deleteTask, 2);
                    deleteDialogBuilder.setPositiveButton(R.string.reschedule_dialog_ok, click);

                    deleteDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(11));

                    deleteDialogBuilder.create().show();
                }
                break;
        }
    }
}
