/*
 * Bundles three group-settings UI actions behind Kotlin's Function0 so they can be stored and run
 * later. The mode decides how the two untyped fields are cast. Modes 0 and 1 take a GroupSettings
 * screen and a Button. Any other mode takes a GroupSettingsAdapter and one of its GroupViewHolder
 * rows and deletes that row, keeps the adapter's selected index pointing at the same group, runs
 * the adapter's afterRowRemoved task if one is set, and then calls dispatchPending.
 */
package app.notes.ui;

import android.content.Context;
import android.widget.Button;

import com.oblavel.notificationnotes.GroupSettings;
import com.oblavel.notificationnotes.R;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/** Runs one of the group settings actions picked by {@link #mode}. */
public final class GroupUpdateTask implements Function0<Unit> {
    /**
     * Modes 0 and 1 expect GroupSettings plus Button; any other value expects GroupSettingsAdapter
     * plus GroupViewHolder. A mismatch throws ClassCastException in invoke.
     */
    public final int mode;
    public final Object settings;
    public final Object view;

    public GroupUpdateTask(Object owner, Object target, int mode) {
        this.mode = mode;
        this.settings = owner;
        this.view = target;
    }

    /**
     * Shortcut that always builds a mode 1 task.
     */
    public GroupUpdateTask(Button button, GroupSettings groupSettings) {
        this.mode = 1;
        this.view = button;
        this.settings = groupSettings;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Object target = this.view;
        Object owner = this.settings;
        switch (this.mode) {
            case 0:
                ActivityResultLauncher addCaseSoundLauncher = GroupSettings.pickSoundLauncher;
                GroupSettings groupSettings = (GroupSettings) owner;
                Button button = (Button) target;
                GroupSettingsAdapter groupSettingsAdapter = groupSettings.groupAdaptor;
                // groupAdaptor is a late-initialized property; running mode 0 before it is set
                // throws UninitializedPropertyAccessException.
                if (groupSettingsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                    throw null;
                }
                // Below 10 groups adding is allowed again, so the button gets its normal colour
                // back. At 10 or more, the button keeps whatever colour it already had.
                if (groupSettingsAdapter.groups.size() < 10) {
                    button.setTextColor(groupSettings.getColor(R.color.buttonText));
                }
                return Unit.INSTANCE;
            case 1:
                ActivityResultLauncher saveCaseSoundLauncher = GroupSettings.pickSoundLauncher;
                Button button2 = (Button) target;
                Intrinsics.checkNotNullParameter(button2, "$btnSaveGroup");
                Context context = (GroupSettings) owner;
                Intrinsics.checkNotNullParameter(context, "this$0");
                // The button is made clickable again and given the medium-emphasis text colour.
                button2.setEnabled(true);
                button2.setTextColor(context.getColor(R.color.material_on_surface_emphasis_medium));
                return Unit.INSTANCE;
            default:
                GroupSettingsAdapter ownerAdapter = (GroupSettingsAdapter) owner;
                Intrinsics.checkNotNullParameter(ownerAdapter, "this$0");
                GroupViewHolder groupViewHolder = (GroupViewHolder) target;
                // Example with selected 3: deleting row 1 makes it 2, so it still names the same
                // group. Deleting row 3 resets it to 0 and redraws row 0 to show the new
                // selection. Deleting row 5 leaves it at 3.
                int selected = ownerAdapter.selectedIndex;
                int position = groupViewHolder.getBindingAdapterPosition();
                if (selected == position) {
                    ownerAdapter.selectedIndex = 0;
                    ownerAdapter.notifyItemRangeChanged(0, 1, null);
                }
                if (selected > position) ownerAdapter.selectedIndex = selected - 1;
                // Read before the removal, because once notifyItemRangeRemoved runs the holder no
                // longer stands for a live row.
                int removedPosition = groupViewHolder.getBindingAdapterPosition();
                ownerAdapter.groups.remove(removedPosition);
                ownerAdapter.notifyItemRangeRemoved(removedPosition, 1);
                // The follow-up runs after the row is gone, so it sees the shorter group list;
                // when it is null, this step is skipped.
                GroupUpdateTask groupUpdateTask = ownerAdapter.afterRowRemoved;
                if (groupUpdateTask != null) {
                    groupUpdateTask.invoke();
                }
                // Called last, after the list change and any follow-up task.
                ownerAdapter.dispatchPending();
                return Unit.INSTANCE;
        }
    }
}
