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
    public final Button cancelButton;
    public final Button doneButton;
    public final TimePicker timePicker;

    public LayoutBinding(LinearLayout root, Button cancelButton, Button doneButton, TimePicker timePicker) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.doneButton = doneButton;
        this.timePicker = timePicker;
    }
}
