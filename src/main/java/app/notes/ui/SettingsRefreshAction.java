/*
 * Function0 callback that refreshes one of two screens, chosen by mode. Mode 0 calls
 * dispatchPending on the GroupSettings screen's adapter; any other mode calls refreshNotes on a
 * MainActivity.
 */
package app.notes.ui;

import com.oblavel.notificationnotes.GroupSettings;
import com.oblavel.notificationnotes.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsRefreshAction implements Function0<Unit> {
    public final int mode;
    public final AppCompatActivity settings;

    public SettingsRefreshAction(AppCompatActivity activity, int i) {
        mode = i;
        this.settings = activity;
    }

    @Override
    public final Unit invoke() {
        Object settings = this.settings;
        switch (mode) {
            case 0:
                // The activity must match the mode or the cast throws ClassCastException. For mode
                // 0, groupAdaptor must already be set or UninitializedPropertyAccessException is
                // thrown.
                GroupSettings groupSettingsScreen = (GroupSettings) settings;
                Intrinsics.checkNotNullParameter(groupSettingsScreen, "this$0");
                GroupSettingsAdapter adapter = groupSettingsScreen.groupAdaptor;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                    throw null;
                }
                adapter.dispatchPending();
                return Unit.INSTANCE;
            default:
                MainActivity activity = (MainActivity) settings;

                activity.refreshNotes();
                return Unit.INSTANCE;
        }
    }
}
