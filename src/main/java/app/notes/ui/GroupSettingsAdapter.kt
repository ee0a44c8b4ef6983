/*
 * Shows the note groups on the group settings screen as editable rows, each with a selection
 * marker, a name field, a notification tone title, an icon and a delete button. onBindViewHolder
 * wires each row's views to listener objects that hold the group, the holder and this adapter.
 * Those listeners share state through the adapter's public fields: the groups list, selectedIndex
 * and the changePending flag. A name watcher is attached on bind and detached on recycle or
 * rebind, so only one group at a time receives edits from a given EditText.
 */
package app.notes.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notes.ui.MultiActionClickListener
import com.oblavel.notificationnotes.AddNoteActivity
import com.oblavel.notificationnotes.GroupSettings
import com.oblavel.notificationnotes.R
import app.notes2.Note
import app.notes2.NoteDatabase
import channels.ChannelHelper
import java.util.ArrayList

/**
 * selectedIndex is the adapter position whose row shows the icon marker; it can be changed from
 * outside, and rows re-check it on each bind.
 */
class GroupSettingsAdapter(
    context: GroupSettings,
    @JvmField var selectedIndex: Int
) : RecyclerView.Adapter<GroupViewHolder>() {

    @JvmField val notesStore: NoteDatabase = NoteDatabase(context)
    @JvmField var groups: ArrayList<NoteGroup> = ArrayList()
    /**
     * Notes are loaded once, when the adapter is built, and are not reloaded by any method shown
     * here.
     */
    @JvmField val notes: ArrayList<Note> = notesStore.loadNotes(null)
    /**
     * While true, dispatchPending returns at once, so changeListener fires once until something
     * sets the flag back to false.
     */
    @JvmField var changePending = false
    @JvmField var selectedListener: SettingsRefreshAction? = null
    @JvmField var changeListener: GroupUpdateTask? = null
    @JvmField var afterRowRemoved: GroupUpdateTask? = null

    /**
     * Resolved once from the theme's colorAccent and reused as the normal underline tint of every
     * name field.
     */
    @JvmField val accentTint: ColorStateList

    init {
        val typedValue = TypedValue()
        val theme: Resources.Theme = context.theme
        theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
        accentTint = ColorStateList.valueOf(context.getColor(typedValue.resourceId))
    }

    @Override
    override fun getItemCount(): Int = groups.size

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(R.layout.group_item_view, parent, false)
        return GroupViewHolder(this, view)
    }

    @Override
    override fun onViewRecycled(holder: GroupViewHolder) {
        // Detaching here stops a reused EditText from writing later edits into the group it showed
        // before.
        holder.editText?.removeTextChangedListener(holder.watcher)
        holder.watcher = null
        holder.editText = null
    }

    @Override
    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group: NoteGroup = groups[position]
        val itemView: View = holder.itemView
        val context: Context = itemView.context
        itemView.context.applicationContext
        val adapter: GroupSettingsAdapter = holder.adapter

        itemView.setOnClickListener(ActionClickListener(adapter, holder, 1))

        val iconSelectedText: TextView = itemView.findViewById(R.id.icon_selected)
        // Only the row whose current position equals selectedIndex shows the marker: with
        // selectedIndex 2, row 2 is VISIBLE and every other row is INVISIBLE, which keeps its
        // layout space.
        iconSelectedText.setVisibility(
            when (adapter.selectedIndex) {
                holder.bindingAdapterPosition -> View.VISIBLE
                else -> View.INVISIBLE
            }
        )
        iconSelectedText.setText(context.getString(R.string.icon) + " ")

        val nameEditText: EditText = itemView.findViewById(R.id.group_name)
        // A holder rebound without a recycle still carries the watcher of the group it showed.
        holder.editText?.removeTextChangedListener(holder.watcher)
        holder.editText = nameEditText
        holder.watcher = GroupNameWatcher(group, context, adapter, holder)
        // Ids 0, 1 and 2 are built-in groups with their own localized hints; any other id gets the
        // generic new-group hint.
        nameEditText.setHint(
            when (group.id) {
                0 -> context.getString(R.string.default_group_name)
                1 -> context.getString(R.string.default_name_favorites)
                2 -> context.getString(R.string.default_name_drafts)
                else -> context.getString(R.string.new_group)
            }
        )
        // A built-in group whose stored name equals its hint is cleared, so the field falls back
        // to the hint and follows the current language.
        if (group.id < 3 && group.name == nameEditText.hint) {
            group.name = ""
        }

        if (group.id < 3 && group.name.trim() == "") {
            nameEditText.setText("")
        } else {
            nameEditText.setText(group.name)
        }
        // Only custom groups (id 3 and up) with a blank name get the error tint, because a blank
        // built-in group still shows its hint.
        nameEditText.setBackgroundTintList(
            when (nameEditText.text.toString().trim() == "" && group.id >= 3) {
                true -> ColorStateList.valueOf(context.getColor(R.color.error))
                else -> adapter.accentTint
            }
        )
        // The watcher is added after setText, so filling the field in during binding does not
        // count as a user edit.
        nameEditText.addTextChangedListener(holder.watcher)

        val options: ImageView = itemView.findViewById(R.id.group_options)
        options.setOnClickListener(
            OptionClickListener(
                group, context, holder, adapter
            )
        )
        val ringtoneTitle: TextView = itemView.findViewById(R.id.tone_name)
        val toneName: String
        // A null sound means no sound. Uri.EMPTY means the note channel's sound on Oreo
        // and above, otherwise the system default notification tone.
        if (group.sound == null) {
            // no tone chosen for this group
            ringtoneTitle.setTypeface(null, Typeface.ITALIC)
            toneName = context.getString(R.string.no)
        } else {
            ringtoneTitle.setTypeface(null, Typeface.NORMAL)
            val uri: Uri? = if (Uri.EMPTY == group.sound) {
                val noteIds = AddNoteActivity.openNoteIds
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager
                var channelSound: Uri? = null
                // notification channel may have custom tone; use this in Group Settings
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel: NotificationChannel? = ChannelHelper.getNoteChannel(notificationManager)
                    channelSound = channel?.sound
                }
                // Below Oreo channelSound stays null, so this always falls back to the system
                // default notification URI.
                channelSound ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            } else {
                group.sound
            }
            val ringtone: Ringtone? = RingtoneManager.getRingtone(context, uri)
            // getRingtone or getTitle can yield null; the title then shows as empty.
            toneName = ringtone?.getTitle(context) ?: ""
        }
        ringtoneTitle.text = toneName
        // Tapping the tone title acts exactly like tapping the options button.
        ringtoneTitle.setOnClickListener { options.performClick() }

        val iconButton: ImageView = itemView.findViewById(R.id.group_icon)
        iconButton.setImageBitmap(group.icon)
        iconButton.setOnClickListener(OptionClickListener(context, holder, group, adapter))

        val removeRowAction = GroupUpdateTask(adapter, holder, 2)
        val deleteButton: ImageButton = itemView.findViewById(R.id.delete_button)
        // Group 0 gets a different button color from every other group.
        deleteButton.setBackgroundTintList(
            if (group.id == 0) ColorStateList.valueOf(context.getColor(R.color.throwaway_button_color))
            else ColorStateList.valueOf(context.getColor(R.color.delete_color))
        )
        deleteButton.setOnClickListener(MultiActionClickListener(group, context, adapter, removeRowAction))
    }

    /**
     * Replaces one entry and rebinds only that row; the null payload means a full rebind rather
     * than a partial one.
     */
    fun replaceGroup(position: Int, group: NoteGroup) {
        groups.set(position, group)
        notifyItemRangeChanged(position, 1, null)
    }

    /**
     * Forwards a change to changeListener at most once while changePending is true.
     */
    fun dispatchPending() {
        if (changePending) return
        changePending = true
        changeListener?.invoke()
    }
}
