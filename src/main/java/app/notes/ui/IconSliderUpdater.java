/*
 * Restyles the icon preview each time the slider moves, using the new value truncated to an int
 * and the current state of the invert checkbox. User changes and programmatic changes are treated
 * the same, since fromUser is not read.
 */
package app.notes.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.notes.AppUtils;

import com.google.android.material.slider.Slider;

public final class IconSliderUpdater implements Slider.OnChangeListener {
    public final Bitmap baseBitmap;
    public final CheckBox invertCheckBox;
    public final Context context;
    public final ImageView preview;

    public IconSliderUpdater(ImageView imageView, Context context, Bitmap bitmap, CheckBox invertCheckBox) {
        this.preview = imageView;
        this.context = context;
        this.baseBitmap = bitmap;
        this.invertCheckBox = invertCheckBox;
    }

    @Override // com.google.android.material.slider.Slider.OnChangeListener
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // Always starts from baseBitmap, so repeated slider moves do not stack their effects.
        Bitmap bitmap = AppUtils.styleIcon(this.context, this.baseBitmap, (int) value, this.invertCheckBox.isChecked());
        this.preview.setImageBitmap(bitmap);
    }
}
