/*
 * Handles the two buttons on the group settings screen: one appends a new group to the screen's
 * adapter, the other saves every group. Saving checks each group's name and writes its icon file.
 * It then stores the parallel id, name, sound and icon lists in shared preferences, joined with
 * ";__;". After that it moves notes whose group changed, deletes icon files that are no longer
 * listed, and rebuilds notifications and reminders. Mode is set only by which constructor is used.
 */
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
    private val clickedButton: Button
    private val hostScreen: GroupSettings

    /**
     * Argument order picks the mode: button first means save, mode 1.
     */
    constructor(clickedButton: Button, hostScreen: GroupSettings) {
        mode = 1
        this.clickedButton = clickedButton
        this.hostScreen = hostScreen
    }

    /**
     * Screen first means add group, mode 0.
     */
    constructor(hostScreen: GroupSettings, clickedButton: Button) {
        mode = 0
        this.hostScreen = hostScreen
        this.clickedButton = clickedButton
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> addGroup()
            else -> saveChanges()
        }
    }

    private fun addGroup() {
        val settingsScreen = hostScreen
        val addBtn = clickedButton

        // Ten groups is the hard limit, and any earlier toast is cancelled so that only this
        // message shows.
        if (settingsScreen.groupAdaptor.groups.size >= 10) {
            val message = settingsScreen.getString(R.string.groups_max_of, 10)
            MainActivity.toast?.cancel()
            MainActivity.toast = Toast.makeText(settingsScreen, message, Toast.LENGTH_SHORT)
            MainActivity.toast!!.show()
        } else {
            // The pre-increment updates the screen's counter before it is used, so a lastGroupId
            // of 5 gives the new group id 6 and leaves 6 stored.
            val newGroupId = ++settingsScreen.lastGroupId
            val newNoteGroup = NoteGroup(
                newGroupId,
                "",
                Uri.EMPTY,
                AppUtils.drawableToBitmap(addBtn.resources.getDrawable(R.drawable.ic_notification_white, null)!!)
            )
            settingsScreen.groupAdaptor.groups.add(newNoteGroup)
            settingsScreen.groupAdaptor.notifyItemInserted(settingsScreen.groupAdaptor.groups.size - 1)
            // The button stays clickable after it is greyed out, and a further click reaches the
            // size check above.
            if (settingsScreen.groupAdaptor.groups.size >= 10) {
                addBtn.setTextColor(settingsScreen.getColor(R.color.buttonDisabledText))
            }
            settingsScreen.groupAdaptor.dispatchPending()
        }
    }

    private fun saveChanges() {
        val settingsScreen = hostScreen
        val confirmBtn = clickedButton

        confirmBtn.isEnabled = false
        confirmBtn.setTextColor(settingsScreen.getColor(R.color.buttonDisabledText))

        val ids = mutableListOf<Int>()
        val names = mutableListOf<String>()
        val sounds = mutableListOf<String>()
        val icons = mutableListOf<String>()

        // Groups are validated and written in adapter order, so a failure partway leaves earlier
        // icon files already replaced.
        for (noteGroup in settingsScreen.groupAdaptor.groups) {
            // Groups with id 3 or higher need a non-blank name, and no name may hold the list
            // separator. Earlier groups' icon files are already written when this returns, but
            // prefs are not.
            if (noteGroup.name.contains(";__;") || noteGroup.id >= 3 && noteGroup.name.trim() == "") {
                MainActivity.toast?.cancel()
                MainActivity.toast = Toast.makeText(settingsScreen, R.string.error_group_no_name, Toast.LENGTH_SHORT)
                MainActivity.toast!!.show()
                confirmBtn.isEnabled = true
                confirmBtn.setTextColor(settingsScreen.getColor(R.color.buttonText))
                return
            }
            ids.add(noteGroup.id)
            names.add(noteGroup.name)
            // A null sound is stored as "-" so that the joined list keeps one entry per group.
            sounds.add(if (noteGroup.sound == null) "-" else noteGroup.sound.toString())
            // Each icon file is named by the group id, so saving overwrites that group's earlier
            // file.
            val imgName = "${noteGroup.id}.bmp"
            val iconBitmap = noteGroup.icon
            val imgDir = File(settingsScreen.filesDir, "images/group")
            if (!imgDir.exists()) imgDir.mkdirs()
            val file = File(imgDir, imgName)
            var fos: FileOutputStream? = null
            // A failed write stops the save before prefs are written, like a missing name.
            try {
                fos = FileOutputStream(file)
                // A false result from compress is turned into an IOException so that it goes
                // through the same cleanup and toast as a stream failure.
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
                AppUtils.showToast(settingsScreen, R.string.error_saving_group_icon, false)
                confirmBtn.isEnabled = true
                confirmBtn.setTextColor(settingsScreen.getColor(R.color.buttonText))
                return
            }
            icons.add(imgName)
        }

        // ids is built in the same order as the adapter's groups, so the selected index maps
        // straight to the preferred group's id.
        val preferredGroupId = ids[settingsScreen.groupAdaptor.selectedIndex]
        settingsScreen.prefs.edit()
            .putInt("noteGroupLastId", +settingsScreen.lastGroupId)
            .putInt("noteGroupPreferredId", preferredGroupId)
            .putString("noteGroupIds", ids.joinToString(";__;"))
            .putString("noteGroupNames", names.joinToString(";__;"))
            .putString("noteGroupSounds", sounds.joinToString(";__;"))
            .putString("noteGroupIcons", icons.joinToString(";__;"))
            .apply()

        // Move notes whose group id changed from the stored id to the edited one
        val noteStore = settingsScreen.groupAdaptor.notesStore
        // The stored notes and the edited notes are paired by position, and zip stops at the
        // shorter list. For example, a stored note in group 2 whose edit is in group 4 gives the
        // pair (2, 4).
        val changedGroups = noteStore.loadNotes(null).zip(settingsScreen.groupAdaptor.notes) { stored, edited ->
            if (stored.groupId != edited.groupId) Pair(stored.groupId, edited.groupId) else null
        }.filterNotNull()
        // Each update rewrites every row in the old group, not just the one note, and the pairs
        // are applied in list order.
        for (pair in changedGroups) {
            val groupIds = arrayOf(pair.first.toString())
            // The database is opened, closed and announced as changed once per pair.
            val db = noteStore.dbHelper.writableDatabase
            db.update("note", ContentValues().also {
                it.put("groupId", pair.second)
            }, "groupId = ?", groupIds)
            db.close()
            NoteDatabase.notifyChanged()
        }

        val imgDir = File(settingsScreen.filesDir, "images/group")
        val images = if (imgDir.exists()) imgDir.list() ?: emptyArray() else emptyArray()
        // Any file not named in the saved icon list, such as the icon of a removed group, is
        // deleted.
        for (file in images) {
            if (!icons.contains(file)) {
                val imgDir = File(settingsScreen.filesDir, "images/group")
                if (imgDir.exists()) {
                    val target = File(imgDir, file)
                    if (target.exists()) {
                        target.delete()
                    }
                }
            }
        }

        AppUtils.showToast(settingsScreen, R.string.info_saved_group_settings, false)
        val notificationManager =
            settingsScreen.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // All notifications are cleared first, so the notification service and the reminders are
        // rebuilt from the newly saved groups.
        notificationManager.cancelAll()
        AppUtils.startNotificationService(settingsScreen, settingsScreen.resources)
        AppUtils.refreshReminders(settingsScreen, settingsScreen.resources, Calendar.getInstance())
        // Clearing changePending marks the screen's edits as saved. needsRefresh tells
        // MainActivity to reload.
        settingsScreen.groupAdaptor.changePending = false
        MainActivity.needsRefresh = true
    }

}
