/*
 * Handles spinner selections in two ways. Action 0 serves the note editor's group spinner, with
 * owner a LabelAdapter and view the AddNoteActivity. Any other action serves the repeat spinner,
 * with owner a TextView and view an EditText, and shows or hides both together.
 */
package app.notes.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.GroupSettings;

import app.notes.GroupUtils;
import app.theme.AddNoteBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final int action;
    public final Object owner;
    public final KeyEvent.Callback view;

    public SpinnerSelectionListener(Object obj, KeyEvent.Callback callback, int i) {
        this.action = i;
        this.owner = obj;
        this.view = callback;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        Object obj = this.owner;
        KeyEvent.Callback callback = this.view;
        switch (this.action) {
            // Group spinner branch. Example: with four labels, position 3 opens GroupSettings and
            // returns, leaving noteGroupId at its previous value.
            case 0:
                // The last entry opens the group settings
                if (i == ((LabelAdapter) obj).labels.size() - 1) {
                    ((AddNoteActivity) callback).startActivity(new Intent((AddNoteActivity) callback, GroupSettings.class));
                    return;
                }
                AddNoteActivity addNoteActivity = (AddNoteActivity) callback;
                SharedPreferences sharedPreferences = addNoteActivity.prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                AddNoteBinding addNoteBinding = addNoteActivity.binding;
                if (addNoteBinding != null) {
                    // The group id is taken from the binding's groupSpinner position rather than
                    // from i, and both prefs and binding must be set, or the lateinit check
                    // throws.
                    addNoteActivity.noteGroupId = GroupUtils.getGroupId(sharedPreferences, addNoteBinding.groupSpinner.getSelectedItemPosition());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                View periodEdit = (EditText) callback;
                TextView textView = (TextView) obj;
                // Position 0 hides the period label and field. 4 is View.INVISIBLE, which keeps
                // their layout space, and 0 is View.VISIBLE. SaveConfirmListener likewise skips
                // the period at position 0.
                if (i == 0) {
                    textView.setVisibility(4);
                    periodEdit.setVisibility(4);
                    return;
                }
                textView.setVisibility(0);
                periodEdit.setVisibility(0);
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.action) {
            case 0:
                // Only the group spinner branch checks its argument; neither branch changes any
                // state.
                Intrinsics.checkNotNullParameter(adapterView, "parent");
                return;
            default:
                return;
        }
    }
}
