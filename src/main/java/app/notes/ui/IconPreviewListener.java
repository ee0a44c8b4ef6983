/*
 * Redraws the icon preview when one of two checkboxes changes, and the constructor used decides
 * that box's role. The first constructor, mode 0, is for the box that switches to the default
 * amount: it locks the slider while checked and takes the invert flag from the other box. The
 * second constructor, mode 1, is for the flag box itself. Both rebuild the preview from the
 * unchanged base bitmap through AppUtils.styleIcon, so the result depends only on the current
 * control states.
 */
package app.notes.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.notes.AppUtils;

import com.google.android.material.slider.Slider;

public final class IconPreviewListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set only by the constructor: 0 by the one taking the slider first, 1 by the one taking the
     * image view first.
     */
    public final int mode;
    public final Bitmap baseBitmap;
    public final CheckBox otherCheckBox;
    public final Context context;
    public final int defaultValue;
    public final ImageView preview;
    public final Slider slider;

    public IconPreviewListener(Slider slider, ImageView imageView, Context context, Bitmap bitmap, int defaultValue, CheckBox invertCheckBox) {
        this.mode = 0;
        this.slider = slider;
        this.preview = imageView;
        this.context = context;
        this.baseBitmap = bitmap;
        this.defaultValue = defaultValue;
        this.otherCheckBox = invertCheckBox;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                Context context = this.context;
                Bitmap bitmap = this.baseBitmap;
                Slider slider = this.slider;
                // While checked, the default amount is used, so the slider is disabled. It keeps
                // its value, which is used again once the box is unchecked.
                slider.setEnabled(!isChecked);
                // Example: checked with defaultValue 50 styles at 50 whatever the slider shows;
                // unchecked with the slider at 72.6 styles at 72.
                Bitmap styled = AppUtils.styleIcon(context, bitmap, isChecked ? this.defaultValue : (int) slider.getValue(), this.otherCheckBox.isChecked());
                this.preview.setImageBitmap(styled);
                break;
            // The toggled box supplies the flag. The amount is defaultValue while otherCheckBox is
            // checked, and the slider value otherwise.
            default:
                Bitmap styledOnInvert = AppUtils.styleIcon(this.context, this.baseBitmap, this.otherCheckBox.isChecked() ? this.defaultValue : (int) this.slider.getValue(), isChecked);
                this.preview.setImageBitmap(styledOnInvert);
                break;
        }
    }

    public IconPreviewListener(ImageView imageView, Context context, Bitmap bitmap, CheckBox autoCheckBox, int defaultValue, Slider slider) {
        this.mode = 1;
        this.preview = imageView;
        this.context = context;
        this.baseBitmap = bitmap;
        this.otherCheckBox = autoCheckBox;
        this.defaultValue = defaultValue;
        this.slider = slider;
    }
}
