package app.notes.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.oblavel.notificationnotes.AddNoteActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;

/**
 * Click handler chosen by action. For 0, source is an UnsavedChangesCheck and context is an
 * AddNoteActivity. For any other value, source is a GroupSettingsAdapter and context is a
 * GroupViewHolder.
 * Action 5 is the exception: context is an Activity, and the click finishes it.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final Object source;
    public final Object context;

    public ActionClickListener(Object obj, Object contextValue, int i) {
        this.action = i;
        this.source = obj;
        this.context = contextValue;
    }

    public ActionClickListener(int i, Activity activity) {
        this(null, activity, i);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object obj = this.context;
        Object sourceValue = this.source;
        switch (action) {
            case 0:
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                UnsavedChangesCheck unsavedChangesCheck = (UnsavedChangesCheck) sourceValue;
                AddNoteActivity addNoteActivity = (AddNoteActivity) obj;
                // Leaving with unsaved changes needs confirmation, and the dialog's button exits
                // through DialogButtonListener action 1. Without changes the activity exits at
                // once.
                if (((Boolean) unsavedChangesCheck.invoke()).booleanValue()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(addNoteActivity);
                    builder.setTitle(2131886410);
                    builder.setPositiveButton(2131886171, new DialogButtonListener(1, addNoteActivity));
                    builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(2));
                    builder.create().show();
                    return;
                }
                addNoteActivity.exitToMain();
                return;
            case 5:
                // The cancel button of a picker closes it.
                ((Activity) obj).finish();
                return;
            default:
                GroupSettingsAdapter groupSettingsAdapter = (GroupSettingsAdapter) sourceValue;
                Intrinsics.checkNotNullParameter(groupSettingsAdapter, "this$0");
                GroupViewHolder groupViewHolder = (GroupViewHolder) obj;
                // The old index is read before it is overwritten, so the previously selected row
                // can be refreshed too.
                int i = groupSettingsAdapter.selectedIndex;
                groupSettingsAdapter.selectedIndex = groupViewHolder.getBindingAdapterPosition();
                // Redraw the previously selected and the newly selected row
                groupSettingsAdapter.notifyItemRangeChanged(i, 1, null);
                groupSettingsAdapter.notifyItemRangeChanged(groupSettingsAdapter.selectedIndex, 1, null);
                groupSettingsAdapter.dispatchPending();
                return;
        }
    }
}
