/*
 * Runs when the note editor asks to finish a note. If UnsavedChangesCheck reports changes, it
 * shows a three-button dialog: the positive button saves through SaveConfirmListener, the neutral
 * button runs DialogClickListener in mode 0, and the negative button uses
 * DialogDismissListener(3). With no changes it calls AppUtils.completeNote and
 * refreshGroupNotification for the stored note and leaves the editor. DialogButtonListener action
 * 0 invokes it after dismissing its own dialog.
 */
package app.notes.ui;

import android.content.res.Resources;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.oblavel.notificationnotes.AddNoteActivity;

import app.notes.AppUtils;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;

public final class SaveNoteTask implements Function0 {

    /**
     * Decides which path invoke takes; its result must be a Boolean, because it is cast and
     * unboxed.
     */
    public final UnsavedChangesCheck validator;
    public final AddNoteActivity activity;
    public final Note editedNote;
    public final TextInputEditText titleInput;
    public final TextInputEditText bodyInput;
    public final Spinner periodSpinner;
    public final EditText periodField;
    public final Spinner groupSpinner;
    public final NoteDatabase notesDatabase;

    /**
     * Argument order differs from field order: the second argument becomes periodSpinner and the
     * third becomes groupSpinner.
     */
    public SaveNoteTask(EditText editText, Spinner spinner, Spinner groupSelector, TextInputEditText titleEdit, TextInputEditText bodyEdit, AddNoteActivity addNoteActivity, UnsavedChangesCheck unsavedChangesCheck, Note note, NoteDatabase noteDatabase) {
        this.validator = unsavedChangesCheck;
        this.activity = addNoteActivity;
        this.editedNote = note;
        this.titleInput = titleEdit;
        this.bodyInput = bodyEdit;
        this.periodSpinner = spinner;
        this.periodField = editText;
        this.groupSpinner = groupSelector;
        this.notesDatabase = noteDatabase;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
        UnsavedChangesCheck unsavedChangesCheck = this.validator;
        AddNoteActivity addNoteActivity = this.activity;
        TextInputEditText titleEdit = this.titleInput;
        TextInputEditText bodyEdit = this.bodyInput;
        Spinner spinner = this.periodSpinner;
        EditText editText = this.periodField;
        Spinner groupSelector = this.groupSpinner;
        NoteDatabase noteDatabase = this.notesDatabase;
        // Every field except validator is handed on to SaveConfirmListener, which holds the
        // widgets themselves, so it reads the form as it is when the button is pressed, not as it
        // was when this dialog opened.
        if (((Boolean) unsavedChangesCheck.invoke()).booleanValue()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(addNoteActivity);
            builder.setTitle(2131886411);
            builder.setPositiveButton(2131886335, new SaveConfirmListener(editText, spinner, groupSelector, titleEdit, bodyEdit, addNoteActivity, this.editedNote, noteDatabase));
            DialogClickListener dialogClickListener = new DialogClickListener(addNoteActivity, this.editedNote, 0);
            builder.setNeutralButton(2131886161, dialogClickListener);
            builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(3));
            builder.create().show();
        } else {
            // Nothing is written to NoteDatabase on this path, and the note's stored groupId is
            // used for the notification refresh.
            int i = this.editedNote.id;
            AppUtils.completeNote(addNoteActivity, i, true);
            Resources resources = addNoteActivity.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
            AppUtils.refreshGroupNotification(addNoteActivity, resources, i, this.editedNote.groupId);
            addNoteActivity.exitToMain();
        }
        // Under Function0, invoke must return an Object, and Unit.INSTANCE is Kotlin's no-value
        // result.
        return Unit.INSTANCE;
    }
}
