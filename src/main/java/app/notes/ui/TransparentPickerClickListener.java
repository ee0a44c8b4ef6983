/*
 * Handles clicks in a TransparentTimePicker screen by action: 0 closes the activity, 1 shows its
 * calendar, and any other value shows its time picker. Each branch checks that picker is non-null
 * before calling it.
 */
package app.notes.ui;

import android.view.View;

import com.oblavel.notificationnotes.TransparentTimePicker;

import kotlin.jvm.internal.Intrinsics;

public final class TransparentPickerClickListener implements View.OnClickListener {

    public final int action;
    public final TransparentTimePicker picker;

    public TransparentPickerClickListener(TransparentTimePicker transparentTimePicker, int i) {
        this.action = i;
        this.picker = transparentTimePicker;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        TransparentTimePicker transparentTimePicker = this.picker;
        switch (action) {
            case 0:
                int i = TransparentTimePicker.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(transparentTimePicker, "this$0");
                transparentTimePicker.finish();
                return;
            case 1:
                int i2 = TransparentTimePicker.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(transparentTimePicker, "this$0");
                transparentTimePicker.showCalendar();
                return;
            // Every action other than 0 and 1, including negative values, goes to the time picker.
            default:
                int defaultRequestCode = TransparentTimePicker.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(transparentTimePicker, "this$0");
                transparentTimePicker.showTimePicker();
                return;
        }
    }
}
