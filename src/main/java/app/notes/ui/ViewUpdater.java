/*
 * A Runnable that applies one fixed change to a TextView, chosen by mode. Modes 0, 1 and 2 all
 * hide the view. Any other mode turns on uniform auto-size text, from 8 to 12 sp in steps of 1.
 * The view and mode are fixed at construction, so each instance always does the same thing.
 */
package app.notes.ui;

import android.os.Build;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

import com.oblavel.notificationnotes.AddNoteActivity;

import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUpdater implements Runnable {
    public final TextView view;

    /**
     * 0, 1 and 2 give the same result; every other value selects auto-size.
     */
    public final int mode;

    public ViewUpdater(TextView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    public final void run() {
        TextView textView = view;
        switch(mode) {
            case 0: {
                LinkedHashSet openIds = AddNoteActivity.openNoteIds;
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                // 8 is View.GONE: the view is hidden and takes no space in the layout.
                textView.setVisibility(8);
                return;
            }
            case 1: {
                LinkedHashSet openIds = AddNoteActivity.openNoteIds;
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                textView.setVisibility(8);
                return;
            }
            case 2: {
                LinkedHashSet openIds = AddNoteActivity.openNoteIds;
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                textView.setVisibility(8);
                return;
            }
            default:
                // From API 27 the call goes to TextView itself. Below that, only AutoSizeableTextView views get
                // auto-size, with step 1 and unit 2 (TypedValue.COMPLEX_UNIT_SP). Other views are
                // left unchanged.
                if(Build.VERSION.SDK_INT >= 27) {
                    // Arguments are the minimum 8, maximum 12, step 1 and unit 2, so the text
                    // shrinks as needed between 8 and 12 sp to fit the view.
                    textView.setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, 2);
                    return;
                }
                if(textView instanceof AutoSizeableTextView) {
                    ((AutoSizeableTextView)textView).setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, 2);
                }
        }
    }
}
