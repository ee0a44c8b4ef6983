/*
 * Reacts to a master checkbox by enabling or disabling an icon-styling panel and redrawing the
 * preview. When the master box is checked, both option checkboxes become usable, the slider is
 * usable only while the auto box is unchecked, and the preview shows AppUtils.styleIcon applied to
 * the base bitmap. When it is unchecked, every control is locked and the unstyled bitmap is shown.
 */
package app.notes.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.notes.AppUtils;

import com.google.android.material.slider.Slider;

public final class IconGroupToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Bitmap baseBitmap;
    /**
     * Amount passed to styleIcon instead of the slider value while the auto box is checked.
     */
    public final int defaultValue;
    public final CheckBox primaryCheckBox;
    public final ImageView preview;
    public final CheckBox secondaryCheckBox;
    public final Slider slider;
    public final Context context;

    public IconGroupToggleListener(CheckBox autoCheckBox, CheckBox invertCheckBox, Slider slider, ImageView imageView, Context context, Bitmap bitmap, int defaultValue) {
        this.primaryCheckBox = autoCheckBox;
        this.secondaryCheckBox = invertCheckBox;
        this.slider = slider;
        this.preview = imageView;
        this.context = context;
        this.baseBitmap = bitmap;
        this.defaultValue = defaultValue;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = this.context;
        Bitmap bitmap = this.baseBitmap;
        CheckBox autoCheckBox = this.primaryCheckBox;
        autoCheckBox.setEnabled(isChecked);
        autoCheckBox.setClickable(isChecked);
        CheckBox invertCheckBox = this.secondaryCheckBox;
        invertCheckBox.setEnabled(isChecked);
        invertCheckBox.setClickable(isChecked);
        boolean sliderClickable = false;
        // Example: master on with auto on gives a disabled slider, because defaultValue is used.
        // Master on with auto off enables it. Master off always disables it.
        boolean sliderEnabled = isChecked && !autoCheckBox.isChecked();
        Slider slider = this.slider;
        slider.setEnabled(sliderEnabled);
        if (isChecked && !autoCheckBox.isChecked()) {
            sliderClickable = true;
        }
        slider.setClickable(sliderClickable);
        ImageView imageView = this.preview;
        if (isChecked) {
            // The slider's float value is truncated by the int cast, so 37.9 becomes 37.
            imageView.setImageBitmap(AppUtils.styleIcon(context, bitmap, autoCheckBox.isChecked() ? this.defaultValue : (int) slider.getValue(), invertCheckBox.isChecked()));
        } else {
            // Only the image changes here; the option boxes keep their checked states and take
            // effect again when the master box is re-checked.
            imageView.setImageBitmap(bitmap);
        }
    }
}
