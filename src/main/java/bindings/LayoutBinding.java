package bindings;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * View binding of R.layout.ques_dialog_duration (TransparentDurationPicker): the cancel button
 * (R.id.cancel_savepick), the done button (R.id.done_savepick) and the duration TimePicker
 * (R.id.time_picker) under the root LinearLayout.
 */
public final class LayoutBinding {
    public final LinearLayout root;
    public final Button firstView;
    public final Button secondView;
    public final TimePicker thirdView;

    public LayoutBinding(LinearLayout root, Button cancelButton, Button doneButton, TimePicker timePicker) {
        this.root = root;
        this.firstView = cancelButton;
        this.secondView = doneButton;
        this.thirdView = timePicker;
    }
}
