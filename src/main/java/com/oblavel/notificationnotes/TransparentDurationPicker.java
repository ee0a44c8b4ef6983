/*
 * Shows a 24-hour time picker preset to the last stored custom snooze duration for one note, and
 * wires its Done and Cancel buttons to listeners. onCreate looks up three child views in turn and
 * only builds the binding and sets the content once all are found, otherwise it throws naming the
 * first missing view. Both noteId and groupId extras are required; if either is absent the
 * activity finishes before reading preferences or attaching listeners.
 */
package com.oblavel.notificationnotes;

import app.notes.ui.ActionClickListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import bindings.LayoutBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import ui.SaveDurationClickListener;

public final class TransparentDurationPicker extends AppCompatActivity {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Assigned only in onCreate after every view is found; the null checks below guard each read.
     */
    public LayoutBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.ques_dialog_duration, null, false);
        // Holds the ID being looked up and is advanced before each lookup, so the exception at the
        // end names the first view that came back null.
        int missingId = R.id.cancel_savepick;
        Button cancelButton = (Button) ViewBindings.findChildViewById(view, R.id.cancel_savepick);
        if (cancelButton != null) {
            missingId = R.id.done_savepick;
            Button doneButton = (Button) ViewBindings.findChildViewById(view, R.id.done_savepick);
            if (doneButton != null) {
                missingId = R.id.time_picker;
                TimePicker timePicker = (TimePicker) ViewBindings.findChildViewById(view, R.id.time_picker);
                if (timePicker != null) {
                    // Assumes the layout's root view is a LinearLayout; any other root type makes
                    // this cast throw.
                    LinearLayout layout = (LinearLayout) view;
                    LayoutBinding newBinding = new LayoutBinding(layout, cancelButton, doneButton, timePicker);
                    this.binding = newBinding;
                    setContentView(layout);
                    // -1 is the default when the extra is absent.
                    int noteId = getIntent().getIntExtra("noteId", -1);
                    int groupId = getIntent().getIntExtra("groupId", -1);
                    if (noteId == -1 || groupId == -1) {
                        finish();
                        return;
                    }
                    // Mode 0 is Context.MODE_PRIVATE; the same instance is handed to the Done
                    // listener.
                    SharedPreferences sharedPreferences = getSharedPreferences("prefs_nobackup", 0);
                    LayoutBinding binding = this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.timePicker.setIs24HourView(Boolean.TRUE);
                    // Restore the last custom snooze duration, stored as "HH:mm"
                    String string = sharedPreferences.getString("lastCustomSnoozedDur", "01:15");
                    Intrinsics.checkNotNull(string);
                    // A limit of 0 means no limit, so the default "01:15" splits into "01" and
                    // "15" and parses to 1 and 15; a non-numeric part makes parseInt throw
                    // NumberFormatException.
                    Iterable parts = StringsKt.split(string, new String[]{":"}, false, 0);
                    ArrayList arrayList = new ArrayList();

                    for (Object part : parts) {
                        arrayList.add(Integer.valueOf(Integer.parseInt((String) part)));
                    }

                    // Only the first two parts are read; a stored value without a colon yields one
                    // element and get(1) throws.
                    int hours = ((Number) arrayList.get(0)).intValue();
                    int minutes = ((Number) arrayList.get(1)).intValue();
                    binding.timePicker.setHour(hours);
                    binding.timePicker.setMinute(minutes);
                    LayoutBinding doneBinding = this.binding;
                    if (doneBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    doneBinding.doneButton.setOnClickListener(new SaveDurationClickListener(this, noteId, groupId, sharedPreferences));
                    LayoutBinding cancelBinding = this.binding;
                    if (cancelBinding != null) {
                        // Cancel uses the shared ActionClickListener with code 5 and this
                        // activity.
                        cancelBinding.cancelButton.setOnClickListener(new ActionClickListener(5, this));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
