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
 * [val_activity] and [val_other] are interpreted.
 */
class DialogClickListener(private val val_activity: Any, private val val_other: Any, private val mode: Int) :
    DialogInterface.OnClickListener {

    /**
     * The mode fixes the argument types: 0 takes AddNoteActivity and Note, 1 takes a (Bitmap) ->
     * Unit and ImageView, and any other takes CheckBox and GroupAnimationTask.
     */
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                val fm3 = val_activity as AddNoteActivity
                val n = val_other as Note
                AppUtils.completeNote(fm3, n.id, true)
                AppUtils.refreshGroupNotification(
                    fm3,
                    fm3.resources,
                    n.id,
                    n.groupId
                )
                dialogInterface.dismiss()
                fm3.exitToMain()
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onApply = val_activity as (Bitmap) -> Unit
                val imageView = val_other as ImageView
                // The ImageView must hold a BitmapDrawable, otherwise this cast throws
                // ClassCastException.
                onApply((imageView.drawable as BitmapDrawable).bitmap)
                dialogInterface.dismiss()
            }

            else -> {
                // The task proceeds whether or not the box is checked. Checking it only sets
                // MainActivity.skipDeleteDialog.
                if ((val_activity as CheckBox).isChecked) {
                    MainActivity.skipDeleteDialog = true
                }
                (val_other as GroupAnimationTask).invoke()
                dialogInterface.dismiss()
            }
        }
    }
}
