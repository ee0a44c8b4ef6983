/*
 * Keeps a group's name in step with its EditText while the user types. On each change,
 * afterTextChanged writes the text into the NoteGroup and tints the row's EditText red or with the
 * adapter's accent tint. It then calls dispatchPending on the adapter.
 */
package app.notes.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.oblavel.notificationnotes.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GroupNameWatcher implements TextWatcher {
    public final NoteGroup group;
    public final Context context;
    public final GroupSettingsAdapter adapter;
    public final GroupViewHolder holder;

    public GroupNameWatcher(NoteGroup group, Context context, GroupSettingsAdapter adapter, GroupViewHolder holder) {
        this.group = group;
        this.context = context;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // A null Editable is treated as an empty name.
        String text = editable != null ? editable.toString() : null;
        if (text == null) {
            text = "";
        }
        NoteGroup currentGroup = this.group;
        currentGroup.name = text;
        GroupSettingsAdapter adapter = this.adapter;

        // Red tint for names containing ";__;" and for empty names of custom groups
        ColorStateList tint;
        // Examples: "a;__;b" is red for any id; "  " is red for id 5 but keeps the accent tint for
        // id 1, since ids below 3 may stay unnamed.
        if (!currentGroup.name.contains(";__;") && (!Intrinsics.areEqual(StringsKt.trim(currentGroup.name).toString(), "") || currentGroup.id < 3)) {
            tint = adapter.accentTint;
        } else {
            tint = ColorStateList.valueOf(context.getColor(R.color.md_red_200));
            Intrinsics.checkNotNullExpressionValue(tint, "valueOf(...)");
        }

        EditText editText = holder.editText;
        // The holder's editText starts null, so the tint is skipped until it has been assigned.
        if (editText != null) {
            editText.setBackgroundTintList(tint);
        }
        adapter.dispatchPending();
    }
}
