package app.notes.ui;

import android.content.Context;
import android.graphics.Bitmap;

import app.notes.GroupUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the icon picked in a grid. The argument order sets the mode: context first (the
 * framework drawables) opens the threshold editor first, group first (the app's icons) stores the
 * icon on the group at once.
 */
public final class IconSelectionHandler implements Function1<Bitmap, Unit> {
    public final int mode;
    public final Context context;
    public final NoteGroup group;
    public final GroupSettingsAdapter adapter;
    public final GroupViewHolder holder;

    public IconSelectionHandler(Context context, NoteGroup group, GroupSettingsAdapter adapter, GroupViewHolder holder) {
        this.mode = 0;
        this.context = context;
        this.group = group;
        this.adapter = adapter;
        this.holder = holder;
    }

    public IconSelectionHandler(NoteGroup group, Context context, GroupSettingsAdapter adapter, GroupViewHolder holder) {
        this.mode = 1;
        this.group = group;
        this.context = context;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Bitmap icon) {
        if (mode == 0) {
            // The editor starts unstyled; its apply button hands the result to the storing mode.
            GroupUtils.showIconPicker(context, icon, new IconSelectionHandler(group, context, adapter, holder), false);
            return Unit.INSTANCE;
        }
        group.icon = icon;
        adapter.replaceGroup(holder.getBindingAdapterPosition(), group);
        adapter.dispatchPending();
        return Unit.INSTANCE;
    }
}
