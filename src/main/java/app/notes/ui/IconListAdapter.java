/*
 * Feeds a list of Drawables to an AdapterView, drawing each one into a square bitmap 24dp across
 * and showing it in a new ImageView. Item ids equal positions, so an item's id shifts when the
 * list is changed.
 */
package app.notes.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class IconListAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList drawables;

    public IconListAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.drawables = arrayList;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.drawables.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.drawables.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = this.context;
        ImageView imageView = new ImageView(context);
        Drawable drawable = (Drawable) this.drawables.get(position);
        // 24dp rounded to whole pixels
        int size = (int) (24 * context.getResources().getDisplayMetrics().density + 0.5F);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmap);
        // setBounds makes the drawable fill the whole bitmap; without it, the drawable would draw
        // at whatever bounds it last had.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }
}
