package app.notes.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.notes.AppUtils;

import java.util.ArrayList;

/**
 * A tap in an icon grid: mode 1 takes the tapped entry as a Drawable, mode 0 as a drawable
 * resource id. The icon goes to the handler as a bitmap and the grid dialog closes.
 */
public final class IconItemClickListener implements AdapterView.OnItemClickListener {
    public final IconSelectionHandler handler;
    public final ArrayList items;
    public final AlertDialog dialog;
    public final int mode;

    public IconItemClickListener(IconSelectionHandler handler, ArrayList items, AlertDialog dialog, int mode) {
        this.handler = handler;
        this.items = items;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Drawable drawable = mode == 1 ? (Drawable) items.get(position) : parent.getContext().getDrawable((Integer) items.get(position));
        dialog.dismiss();
        handler.invoke(AppUtils.drawableToBitmap(drawable));
    }
}
