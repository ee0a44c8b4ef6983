/*
 * Holds the note editor's views in public final fields, set only by the one constructor. The class
 * has no other methods and does no lookup or checking of its own, so callers read each widget
 * straight from these fields.
 */
package app.theme;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of the note editor's layout, looked up once by AddNoteActivity.
 */
public final class AddNoteBinding {
    public final RelativeLayout root;
    public final FloatingActionButton saveNoteButt;
    public final FloatingActionButton closeNoteButton;
    public final FloatingActionButton completeNoteButton;
    public final EditText periodField;
    public final Spinner groupSpinner;
    public final Spinner repeatSpinner;
    public final TextInputEditText bodyInput;
    public final TextView dateView;
    public final TextView repeatView;
    public final TextView snoozeDateButt;
    public final TextView snoozeTimeButt;
    public final TextView timeView;
    public final TextInputEditText titleInput;
    /**
     * The next six fields are typed only as View, so callers get just the View methods, such as
     * visibility and click listeners, unless they cast.
     */
    public final View clearSnoozeView;
    public final View snoozeIconView;
    public final View dateToggleView;
    public final View dateIconView;
    public final View spacerView;
    public final View anchorView;
    public final ConstraintLayout repeatRow;
    public final ConstraintLayout dateRow;
    public final ConstraintLayout snoozeLayout;

    /**
     * Parameters map to fields strictly by position. Several neighbours share a type (two
     * Spinners, four TextViews in a row, six Views, three ConstraintLayouts), so swapping two of
     * them still compiles and silently binds the wrong widget.
     */
    public AddNoteBinding(RelativeLayout root, FloatingActionButton saveNoteButt,
            FloatingActionButton closeNoteButton, FloatingActionButton completeNoteButton, EditText periodField,
            Spinner groupSpinner, Spinner repeatSpinner, TextInputEditText bodyInput, TextView dateView,
            TextView repeatView, TextView snoozeDateButt, TextView snoozeTimeButt, TextView timeView,
            TextInputEditText titleInput, View clearSnoozeView, View snoozeIconView, View dateToggleView, View dateIconView,
            View spacerView, View anchorView, ConstraintLayout repeatRow, ConstraintLayout dateRow,
            ConstraintLayout snoozeLayout) {
        // Nothing here checks for null; a null argument is stored as is and fails only later, when
        // a caller uses that field.
        this.root = root;
        this.saveNoteButt = saveNoteButt;
        this.closeNoteButton = closeNoteButton;
        this.completeNoteButton = completeNoteButton;
        this.periodField = periodField;
        this.groupSpinner = groupSpinner;
        this.repeatSpinner = repeatSpinner;
        this.bodyInput = bodyInput;
        this.dateView = dateView;
        this.repeatView = repeatView;
        this.snoozeDateButt = snoozeDateButt;
        this.snoozeTimeButt = snoozeTimeButt;
        this.timeView = timeView;
        this.titleInput = titleInput;
        this.clearSnoozeView = clearSnoozeView;
        this.snoozeIconView = snoozeIconView;
        this.dateToggleView = dateToggleView;
        this.dateIconView = dateIconView;
        this.spacerView = spacerView;
        this.anchorView = anchorView;
        this.repeatRow = repeatRow;
        this.dateRow = dateRow;
        this.snoozeLayout = snoozeLayout;
    }
}
