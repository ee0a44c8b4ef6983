/*
 * Handles a dialog button press in one of three ways, chosen by mode, with firstArg and secondArg
 * cast to whatever that mode needs. Mode 0 completes a note from the editor screen, mode 1 applies
 * an image, and any other mode runs a group animation task.
 */
package app.notes.ui

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.CheckBox
import android.widget.ImageView
import app.notes.AppUtils
import app.notes2.Note
import com.oblavel.notificationnotes.AddNoteActivity
import com.oblavel.notificationnotes.MainActivity

/**
 * Dialog button handler; [mode] selects which dialog it serves and how
 * [firstArg] and [secondArg] are interpreted.
 */
class DialogClickListener(private val firstArg: Any, private val secondArg: Any, private val mode: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                val editorActivity = firstArg as AddNoteActivity
                val n = secondArg as Note
                // The group notification refresh comes after completion and uses the note's
                // groupId, so that notification is rebuilt with this note's new state.
                AppUtils.completeNote(editorActivity, n.id, true)
                AppUtils.refreshGroupNotification(
                    editorActivity,
                    editorActivity.resources,
                    n.id,
                    n.groupId
                )
                dialogInterface.dismiss()
                // The dialog is dismissed before the editor leaves for the main screen.
                editorActivity.exitToMain()
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onApply = firstArg as (Bitmap) -> Unit
                val imageView = secondArg as ImageView
                // The image view's drawable must be a BitmapDrawable, or this cast throws before
                // the callback runs.
                onApply((imageView.drawable as BitmapDrawable).bitmap)
                dialogInterface.dismiss()
            }

            else -> {
                // The task proceeds whether or not the box is checked. Checking it only sets
                // MainActivity.skipDeleteDialog.
                if ((firstArg as CheckBox).isChecked) {
                    MainActivity.skipDeleteDialog = true
                }
                (secondArg as GroupAnimationTask).invoke()
                dialogInterface.dismiss()
            }
        }
    }
}
