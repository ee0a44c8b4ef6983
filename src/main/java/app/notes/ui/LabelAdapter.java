/*
 * Supplies rows for a list-style view, each row a text label with a bitmap icon, kept in two
 * parallel lists indexed by position. setItems replaces both lists with the given items and
 * appends one extra row, with text from a string resource and a null icon. It also sets
 * italicLast, which makes getView draw that final row in italics and every other row in normal
 * style. getView inflates the row layout only when no recycled view is passed in.
 */
package app.notes.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavel.notificationnotes.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LabelAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Must stay the same length as icons, since getView reads both at the same position.
     */
    public final ArrayList labels;
    public final ArrayList icons;
    public boolean italicLast;

    public LabelAdapter(Context context) {
        this.context = context;
        labels = new ArrayList();
        icons = new ArrayList();
    }

    public final int getCount() {
        return labels.size();
    }

    public final Object getItem(int i) {
        return labels.get(i);
    }

    /**
     * The position serves as the id.
     */
    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : null);
            convertView = inflater.inflate(2131493004, parent, false);
        }
        final TextView labelView = convertView.findViewById(R.id.labelView);
        labelView.setText((CharSequence)labels.get(position));
        final ImageView iconView = convertView.findViewById(R.id.iconView);
        iconView.setImageBitmap((Bitmap)icons.get(position));
        // Both branches set the typeface, because a recycled view may still carry italic from the
        // row it showed before.
        if (italicLast && position == labels.size() - 1) {
            labelView.setTypeface(null, Typeface.ITALIC);
        } else {
            labelView.setTypeface(null, Typeface.NORMAL);
        }
        return convertView;
    }

    /**
     * Example: two labels and two icons in give a count of 3, and only position 2 is drawn in
     * italics.
     */
    public final void setItems(ArrayList labels, ArrayList icons) {
        italicLast = true;
        this.labels.clear();
        this.icons.clear();
        this.labels.addAll(labels);
        this.icons.addAll(icons);
        String add = context.getString(2131886212);
        Intrinsics.checkNotNullExpressionValue(add, "getString(...)");
        this.labels.add(add);
        this.icons.add(null);
        notifyDataSetChanged();
    }
}
