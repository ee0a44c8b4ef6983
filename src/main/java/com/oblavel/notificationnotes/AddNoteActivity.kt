/*
 * Builds the screen for adding or editing a note. onCreate inflates and checks every required
 * view, loads the note named by the noteId extra from NoteDatabase when present, and seeds the
 * due-date calendar, the optional snooze calendar, the group and repeat spinners, and the
 * visibility of the date, repeat and snooze rows. Click and selection handling goes to listener
 * objects that receive this activity, so they can reach its public fields such as calendar,
 * calendarSnooze, hasDate, snoozeActive and noteGroupId. onResume registers the date-change
 * receiver and onPause unregisters it, so the two must stay paired. exitToMain ends the screen in
 * one of two ways, depending on where it was opened from.
 */
package com.oblavel.notificationnotes

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.AutoSizeableTextView
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings
import app.anim.ViewLayoutRunnable
import app.callbacks.BackPressCallback
import app.notes.AppUtils
import app.notes.GroupUtils.getGroupId
import app.notes.GroupUtils.indexOfGroupId
import app.notes.GroupUtils.initGroupPreferences
import app.notes.GroupUtils.loadGroupIcons
import app.notes.GroupUtils.loadGroupNames
import app.notes.ui.AddNoteClickListener
import app.notes.ui.DailyTaskRunnable
import app.notes.ui.DateChangeReceiver
import app.notes.ui.DateClickListener
import app.notes.ui.LabelAdapter
import app.notes.ui.SaveNoteClickListener
import app.notes.ui.SpinnerSelectionListener
import app.notes.ui.TimeClickListener
import app.notes.ui.UnsavedChangesCheck
import app.notes.ui.ActionClickListener
import app.notes2.Note
import app.notes2.NoteDatabase
import app.tasks.NoteFieldRunnable
import app.theme.AddNoteBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.Locale

class AddNoteActivity : AppCompatActivity() {

    companion object {

        /**
         * Lives in the companion, so it outlives any single activity instance; it keeps insertion
         * order, ignores duplicate ids and accepts null.
         */
        @JvmField
        val openNoteIds = LinkedHashSet<Int?>()
        /**
         * Shared by all instances and nullable, so every caller must handle null.
         */
        var vibrator: Vibrator? = null

        /**
         * Forward spins from 45 to 0 degrees in 200 ms with no delay; backward spins from 0 to 45
         * degrees in 300 ms after a 50 ms delay.
         */
        @JvmStatic
        fun animateRotation(view: View, forward: Boolean) {
            val start = if (forward) 45f else 0f
            val end = if (forward) 0f else 45f
            // The also block sets the pivot to the view's centre before the animator is built, for
            // example width 48 gives pivotX 24. A view that has not been laid out yet has width 0,
            // so it would spin about its top-left corner.
            ObjectAnimator.ofFloat(view, View.ROTATION, start.also { view.pivotX = view.width / 2f
                view.pivotY = view.height / 2f }, end).apply {
                duration = if (forward) 200L else 300L
                startDelay = if (forward) 0L else 50L
                interpolator = LinearInterpolator() // make rotating evenly
            }.start()
        }
    }

    lateinit var binding: AddNoteBinding
    lateinit var prefs: SharedPreferences
    /**
     * Always assigned in onCreate, with seconds and milliseconds cleared.
     */
    lateinit var calendar: Calendar
    /**
     * Assigned only when snoozeActive is true, so reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var calendarSnooze: Calendar
    var fromNotification = false
    @JvmField
    var hasDate = false
    @JvmField
    var snoozeActive = false
    @JvmField
    var noteGroupId: Int? = null
    @JvmField
    var lastDayOfYear = 0
    lateinit var dateChangedReceiver: DateChangeReceiver
    /**
     * Bound to the main looper; onPause clears every callback and message still queued on it.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeakReference(this)
        // Inflate the layout; the first view that is missing fails with its resource name
        binding = run {
            // Inflated with no parent and not attached, because setContentView below installs the
            // root.
            val rootView = layoutInflater.inflate(2131492892, null, false)
            fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // Views whose result is discarded are still looked up, so a layout that lacks them
            // fails here rather than later.
            requireView<TextInputLayout>(2131296358)
            val saveNoteButt = requireView<FloatingActionButton>(2131296366)
            val closeNoteButton = requireView<FloatingActionButton>(2131296368)
            val completeNoteButton = requireView<FloatingActionButton>(2131296370)
            requireView<View>(2131296380)
            requireView<ConstraintLayout>(2131296406)
            val periodField = requireView<EditText>(2131296464)
            requireView<View>(2131296739)
            val groupSpinner = requireView<Spinner>(2131296741)
            val repeatSpinner = requireView<Spinner>(2131296742)
            requireView<TextInputLayout>(2131296805)
            val bodyInput = requireView<TextInputEditText>(2131296821)
            val dateView = requireView<TextView>(2131296822)
            val repeatView = requireView<TextView>(2131296823)
            val snoozeDateButt = requireView<TextView>(2131296826)
            val snoozeTimeButt = requireView<TextView>(2131296827)
            val timeView = requireView<TextView>(2131296828)
            val titleInput = requireView<TextInputEditText>(2131296829)
            val clearSnoozeView = requireView<View>(2131296854)
            val snoozeIconView = requireView<View>(2131296858)
            val dateToggleView = requireView<View>(2131296855)
            val dateIconView = requireView<View>(2131296856)
            val spacerView = requireView<View>(2131296859)
            val anchorView = requireView<View>(2131296857)
            val repeatRow = requireView<ConstraintLayout>(2131296862)
            val dateRow = requireView<ConstraintLayout>(2131296863)
            val snoozeLayout = requireView<ConstraintLayout>(2131296864)
            // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
            AddNoteBinding(
                rootView as RelativeLayout, saveNoteButt, closeNoteButton, completeNoteButton,
                periodField, groupSpinner, repeatSpinner, bodyInput, dateView, repeatView,
                snoozeDateButt, snoozeTimeButt, timeView, titleInput, clearSnoozeView, snoozeIconView,
                dateToggleView, dateIconView, spacerView, anchorView, repeatRow, dateRow, snoozeLayout
            )
        }
        setContentView(binding.root) // go to contentview, replace it instead of adding a new
        val noteDb = NoteDatabase(this)
        val titleInput = binding.titleInput
        val bodyInput = binding.bodyInput
        val dateView = binding.dateView
        val timeView = binding.timeView
        val dateRow = binding.dateRow
        val repeatRow = binding.repeatRow
        val repeatView = binding.repeatView
        val periodField = binding.periodField
        val repeatSpinner = binding.repeatSpinner
        val groupSpinner = binding.groupSpinner
        val dateToggleView = binding.dateToggleView
        val dateIconView = binding.dateIconView
        val snoozeLayout = binding.snoozeLayout
        val clearSnoozeView = binding.clearSnoozeView
        val snoozeIconView = binding.snoozeIconView
        val snoozeDateButt = binding.snoozeDateButt
        val snoozeTimeButt = binding.snoozeTimeButt
        val saveNoteButt = binding.saveNoteButt
        val closeNoteButton = binding.closeNoteButton
        val completeNoteButton = binding.completeNoteButton
        // Only the presence of the key matters, not its value; exitToMain reads the result.
        fromNotification = intent.hasExtra("fromNotification")
        // The broadcast is sent only below Android 12, where apps may still send this action.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) sendBroadcast(
            Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS
            )
        ) // Close the notification drawer
        onBackPressedDispatcher.addCallback(this, BackPressCallback(closeNoteButton, 1))
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        var note: Note? = null
        if (intent.hasExtra("noteId")) {
            setTitle(R.string.title_edit_note)
            // getIntExtra falls back to 0 if the value is not an int. If no row matches, note
            // stays null and the form acts as a new note, although the title already reads as
            // editing.
            note = noteDb.getNote(intent.getIntExtra("noteId", 0))
            if (note != null) {
                titleInput.setText(note.title)
                bodyInput.setText(note.body)
                // Posted rather than run, so the period field is filled on the main thread after
                // onCreate returns.
                Handler(Looper.getMainLooper()).post(NoteFieldRunnable(note, periodField, 2))
            }
        }
        // A snooze time that has already passed counts as no snooze. For example, snoozedUntil at
        // 09:00 when it is now 10:00 gives false.
        snoozeActive = note?.snoozedUntil != null && note.snoozedUntil!! > Calendar.getInstance()
        // Covers both a new note and a note without a schedule; in both cases the picker starts at
        // the current time.
        if (note?.nextSchedule == null) {
            calendar = Calendar.getInstance()
        } else {
            // Cloned so that edits made by the pickers do not change the note's own Calendar
            // before it is saved.
            calendar = note.nextSchedule!!.clone() as Calendar
            hasDate = true
        }
        // Cuts the time down to whole minutes, for example 14:05:37.250 becomes 14:05:00.000, so
        // the HH:mm label shows exactly what is stored.
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val selectedTime = calendar.time
        if (snoozeActive) {
            calendarSnooze = note!!.snoozedUntil!!.clone() as Calendar
        }
        dateView.text = AppUtils.formatDayLabel(dateView.resources, calendar)
        dateView.setOnClickListener(DateClickListener(this, dateView, 0))
        dateChangedReceiver = DateChangeReceiver(0, this)
        // The same 24-hour formatter is handed to both time listeners, so every time label uses
        // one pattern.
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        timeView.text = format.format(selectedTime)
        timeView.setOnClickListener(
            TimeClickListener(
                this, timeView,
                format, 0
            )
        )
        // Uniform auto-size from 11 to 15 sp in 1 sp steps. Android 8.1 and later call the
        // TextView method directly; older releases do it only when the view implements
        // AutoSizeableTextView, and otherwise keep a fixed text size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) repeatView.setAutoSizeTextTypeUniformWithConfiguration(
            11,
            15, 1, TypedValue.COMPLEX_UNIT_SP
        ) else if (repeatView is AutoSizeableTextView) (repeatView as AutoSizeableTextView).setAutoSizeTextTypeUniformWithConfiguration(
            11,
            15, 1, TypedValue.COMPLEX_UNIT_SP
        )
        // Safe to read calendarSnooze here because it was assigned under the same condition above.
        if (snoozeActive) {
            snoozeDateButt.text = AppUtils.formatDayLabel(snoozeDateButt.resources, calendarSnooze)
            snoozeDateButt.setOnClickListener(
                DateClickListener(
                    this,
                    snoozeDateButt, 1
                )
            )
            snoozeTimeButt.text = format.format(calendarSnooze.time)
            snoozeTimeButt.setOnClickListener(
                TimeClickListener(
                    this, snoozeTimeButt, format, 1
                )
            )
        }
        // Group preferences are set up before names, icons and the index are read from them.
        initGroupPreferences(prefs)
        val groupNames = loadGroupNames(this)
        val groupIcons = loadGroupIcons(this, 2131100510)
        // An existing note uses its own group; otherwise the stored preferred group id is used,
        // with a default of 0.
        val spinnerPosition = indexOfGroupId(prefs, note?.groupId ?: prefs.getInt("noteGroupPreferredId", 0))
        val labelAdapter = LabelAdapter(this)
        groupSpinner.adapter = labelAdapter
        // The items must be filled before setSelection, or the position would not exist in the
        // adapter.
        labelAdapter.setItems(groupNames, groupIcons)
        groupSpinner.setSelection(spinnerPosition)
        groupSpinner.onItemSelectedListener = SpinnerSelectionListener(
            labelAdapter, this, 0
        )

        val periodAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.period_array,
            R.layout.row_spinner3
        )
        periodAdapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        repeatSpinner.adapter = periodAdapter
        repeatSpinner.onItemSelectedListener = SpinnerSelectionListener(
            repeatView, periodField, 1
        )
        if (note?.nextSchedule != null) {
            // The period type's ordinal is used as the row index, so the entries of period_array
            // must line up with the order of its constants.
            repeatSpinner.setSelection(note.periodType.ordinal)
        }
        val layoutTransition = LayoutTransition()
        // Only the disappearing animation is turned off, so children of dateRow vanish at once
        // while appearing and layout changes still animate.
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        dateRow.layoutTransition = layoutTransition
        if (snoozeActive) {
            // INVISIBLE rather than GONE keeps the row's space, so the snooze controls take its
            // place without moving the rows below.
            dateRow.visibility = View.INVISIBLE
            dateToggleView.visibility = View.INVISIBLE
            snoozeLayout.visibility = View.VISIBLE
            snoozeDateButt.visibility = View.VISIBLE
            snoozeTimeButt.visibility = View.VISIBLE
            clearSnoozeView.visibility = View.VISIBLE
            snoozeIconView.post(ViewLayoutRunnable(this, snoozeIconView, 2))
        }
        // hasDate and snoozeActive can both be true; the children are then set visible, but they
        // stay hidden inside the invisible dateRow.
        if (hasDate) {
            dateView.visibility = View.VISIBLE
            timeView.visibility = View.VISIBLE
            repeatRow.visibility = View.VISIBLE
            dateIconView.post(ViewLayoutRunnable(this, dateIconView, 1))
        }
        if (snoozeActive)
            // The clear control only gets a listener when a snooze is active.
            clearSnoozeView.setOnClickListener(AddNoteClickListener(
                snoozeDateButt,
                snoozeTimeButt,
                this,
                snoozeIconView, dateRow, repeatRow, dateToggleView, snoozeLayout, clearSnoozeView))
        // Uses the same listener class as the save button, but a different constructor that takes
        // the date views and the formatter.
        dateToggleView.setOnClickListener(
            SaveNoteClickListener(
                dateIconView,
                dateView,
                timeView,
                repeatRow,
                titleInput,
                bodyInput,
                this,
                format
            )
        )
        saveNoteButt.setOnClickListener(
            SaveNoteClickListener(
                periodField, repeatSpinner, groupSpinner, titleInput,
                bodyInput, this, note, noteDb
            )
        )
        // snoozeActive is a Boolean passed by value, so this check keeps the state from onCreate
        // even if the field changes later.
        val unsavedChangesCheck = UnsavedChangesCheck(
            note, titleInput, bodyInput, this,
            repeatSpinner, periodField, snoozeActive
        )
        closeNoteButton.setOnClickListener(ActionClickListener(unsavedChangesCheck, this, 0))
        // The complete button is wired and shown only for an existing note; for a new note it
        // keeps its layout visibility.
        if (note != null) {
            completeNoteButton.setOnClickListener(
                AddNoteClickListener(
                    periodField,
                    repeatSpinner, groupSpinner, titleInput, bodyInput, this, unsavedChangesCheck, note, noteDb
                )
            )
            completeNoteButton.visibility = View.VISIBLE
        }
        // Only a new note, or one that could not be loaded, gets keyboard focus in the title.
        if (note == null) titleInput.requestFocus()
        // Posted on a new Handler rather than the handler field, so onPause's
        // removeCallbacksAndMessages does not cancel it.
        Handler(Looper.getMainLooper()).postDelayed(DailyTaskRunnable(this, 1), 1000)

    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // onResume always registers it, which keeps the calls balanced.
        unregisterReceiver(dateChangedReceiver)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume, the current spinner position is turned into a group id. On later
        // resumes, names and icons are reloaded and the same group id is selected again, so the
        // choice follows the group even if the list has changed.
        if (noteGroupId == null)
            noteGroupId = getGroupId(prefs, binding.groupSpinner.selectedItemPosition)
        else {
            val groupNames = loadGroupNames(this)
            val groupIcons = loadGroupIcons(this, 2131100510)
            (binding.groupSpinner.adapter as? LabelAdapter)?.setItems(groupNames, groupIcons)
            binding.groupSpinner.setSelection(indexOfGroupId(prefs, noteGroupId!!))
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        registerReceiver(dateChangedReceiver, intentFilter)
        // Runs right away on the main thread during every resume, unlike the delayed run posted in
        // onCreate.
        DailyTaskRunnable(this, 0).run()
    }

    fun exitToMain() {
        if (fromNotification) {
            // When opened from a notification, this also finishes the activities below it in the
            // same task.
            finishAffinity()
        } else {
            // The flag is set before finish, so it is already true by the time another screen
            // comes back to the front.
            MainActivity.launchingSubActivity = true
            finish()
        }
    }

}
