package app.notes.ui

import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.Toast
import app.notes.AppUtils
import app.notes2.NoteDatabase
import com.oblavel.notificationnotes.GroupSettings
import com.oblavel.notificationnotes.MainActivity
import com.oblavel.notificationnotes.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

/**
 * Click handler for the group settings screen: mode 0 adds a new group,
 * mode 1 saves all groups.
 */
class GroupSettingsClickListener : View.OnClickListener {
    private val mode: Int
    private val targetB: Button
    private val targetA: GroupSettings

    /**
     * Argument order picks the mode: Button first means save (mode 1), while the reversed order at
     * the next constructor means add (mode 0).
     */
    constructor(targetB: Button, targetA: GroupSettings) {
        mode = 1
        this.targetB = targetB
        this.targetA = targetA
    }

    constructor(targetA: GroupSettings, targetB: Button) {
        mode = 0
        this.targetA = targetA
        this.targetB = targetB
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> addGroup()
            else -> saveChanges()
        }
    }

    private fun addGroup() {
        val fm2 = targetA
        val cancelBtn = targetB

        // Groups are capped at 10. At the cap a toast replaces the add, because the button is only
        // recoloured and never disabled.
        if (fm2.groupAdaptor.groups.size >= 10) {
            val message = fm2.getString(R.string.groups_max_of, 10)
            // Cancelling the shared toast first keeps repeated taps from queueing several
            // messages.
            MainActivity.toast?.cancel()
            MainActivity.toast = Toast.makeText(fm2, message, Toast.LENGTH_SHORT)
            MainActivity.toast!!.show()
        } else {
            // The pre-increment means new ids keep rising and are never reused. The counter is
            // persisted as noteGroupLastId on save.
            val newGroupId = ++fm2.lastGroupId
            val newNoteGroup = NoteGroup(
                newGroupId,
                "",
                Uri.EMPTY,
                AppUtils.drawableToBitmap(cancelBtn.resources.getDrawable(R.drawable.ic_notification_white, null)!!)
            )
            fm2.groupAdaptor.groups.add(newNoteGroup)
            // The new group is appended, so its position is size - 1.
            fm2.groupAdaptor.notifyItemInserted(fm2.groupAdaptor.groups.size - 1)
            if (fm2.groupAdaptor.groups.size >= 10) {
                cancelBtn.setTextColor(fm2.getColor(R.color.buttonDisabledText))
            }
            fm2.groupAdaptor.dispatchPending()
        }
    }

    private fun saveChanges() {
        val fm2 = targetA
        val confirmBtn = targetB

        // The button is disabled for the save and re-enabled only when validation fails.
        confirmBtn.isEnabled = false
        confirmBtn.setTextColor(fm2.getColor(R.color.buttonDisabledText))

        val ids = mutableListOf<Int>()
        val names = mutableListOf<String>()
        val sounds = mutableListOf<String>()
        val icons = mutableListOf<String>()

        for (noteGroup in fm2.groupAdaptor.groups) {
            // Groups with id 3 or higher need a non-blank name, and no name may hold the list
            // separator. Earlier groups' icon files are already written when this returns, but
            // prefs are not.
            if (noteGroup.name.contains(";__;") || noteGroup.id >= 3 && noteGroup.name.trim() == "") {
                MainActivity.toast?.cancel()
                MainActivity.toast = Toast.makeText(fm2, R.string.error_group_no_name, Toast.LENGTH_SHORT)
                MainActivity.toast!!.show()
                confirmBtn.isEnabled = true
                confirmBtn.setTextColor(fm2.getColor(R.color.buttonText))
                return
            }
            ids.add(noteGroup.id)
            names.add(noteGroup.name)
            // A missing sound is stored as "-".
            sounds.add(if (noteGroup.sound == null) "-" else noteGroup.sound.toString())
            // The file name follows the id, so group 5 writes images/group/5.bmp.
            val imgName = "${noteGroup.id}.bmp"
            val iconBitmap = noteGroup.icon
            val imgDir = File(fm2.filesDir, "images/group")
            if (!imgDir.exists()) imgDir.mkdirs()
            val file = File(imgDir, imgName)
            var fos: FileOutputStream? = null
            // A failed write stops the save before prefs are written, like a missing name.
            try {
                fos = FileOutputStream(file)
                if (!iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw IOException(imgName)
                fos.close()
            } catch (e: IOException) {
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                }
                AppUtils.showToast(fm2, R.string.error_saving_group_icon, false)
                confirmBtn.isEnabled = true
                confirmBtn.setTextColor(fm2.getColor(R.color.buttonText))
                return
            }
            icons.add(imgName)
        }

        val preferredGroupId = ids[fm2.groupAdaptor.selectedIndex]
        // The four lists share one order, so index i in each describes the same group. For
        // example, ids 1, 2 and 5 are stored as "1;__;2;__;5".
        fm2.prefs.edit()
            .putInt("noteGroupLastId", +fm2.lastGroupId)
            .putInt("noteGroupPreferredId", preferredGroupId)
            .putString("noteGroupIds", ids.joinToString(";__;"))
            .putString("noteGroupNames", names.joinToString(";__;"))
            .putString("noteGroupSounds", sounds.joinToString(";__;"))
            .putString("noteGroupIcons", icons.joinToString(";__;"))
            .apply()

        // Move notes whose group id changed from the stored id to the edited one
        val noteStore = fm2.groupAdaptor.groupStore
        // zip pairs stored and edited notes by position and stops at the shorter list. Each
        // mismatch yields an (old, new) group id pair.
        val changedGroups = noteStore.loadNotes(null).zip(fm2.groupAdaptor.notes) { stored, edited ->
            if (stored.groupId != edited.groupId) Pair(stored.groupId, edited.groupId) else null
        }.filterNotNull()
        for (pair in changedGroups) {
            val groupIds = arrayOf(pair.first.toString())
            val db = noteStore.dbHelper.writableDatabase
            // This moves every note in the old group, not only the note that differed.
            db.update("note", ContentValues().also {
                it.put("groupId", pair.second)
            }, "groupId = ?", groupIds)
            db.close()
            NoteDatabase.notifyChanged()
        }

        // Any image not named in icons belongs to a group that no longer exists and is deleted.
        val imgDir = File(fm2.filesDir, "images/group")
        val images = if (imgDir.exists()) imgDir.list() ?: emptyArray() else emptyArray()
        for (file in images) {
            if (!icons.contains(file)) {
                val imgDir = File(fm2.filesDir, "images/group")
                if (imgDir.exists()) {
                    val target = File(imgDir, file)
                    if (target.exists()) {
                        target.delete()
                    }
                }
            }
        }

        AppUtils.showToast(fm2, R.string.info_saved_group_settings, false)
        val notificationManager =
            fm2.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // All notifications are cleared before the service restarts so they are reposted with the
        // new group settings.
        notificationManager.cancelAll()
        AppUtils.startNotificationService(fm2, fm2.resources)
        AppUtils.refreshReminders(fm2, fm2.resources, Calendar.getInstance())
        fm2.groupAdaptor.changePending = false
        MainActivity.needsRefresh = true
    }

}
