package com.oblavel.notificationnotes

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.oblavel.notificationnotes.databinding.ActivityMainBinding
import androidx.preference.PreferenceManager
import app.notes.AppUtils
import app.notes.AppUtils.refreshReminders
import app.notes.AppUtils.scheduleFromDatabase
import app.notes.AppUtils.startNotificationService
import app.notes.GroupUtils
import app.notes.ui.ConfirmDialogListener
import app.notes.ui.DateChangeReceiver
import app.notes.ui.DialogButtonListener
import app.notes.ui.DialogDismissListener
import app.notes.ui.LabelAdapter
import app.notes.ui.MainClickListener
import app.notes.ui.NavigationListener
import app.notes.ui.SearchExpandListener
import app.notes.ui.SettingsRefreshAction
import app.notes.ui.SortComparator
import app.notes.ui.SortOrder
import app.notes2.Note
import app.notes2.NoteAdapter
import app.notes2.NoteDatabase
import app.notes2.PeriodType
import app.navigation.ItemReselectedListener
import app.navigation.SearchListener
import app.util.NoteComparator
import app.util.RefreshRunnable
import java.lang.ref.WeakReference
import java.text.Collator
import java.util.Calendar
import java.util.Locale

/**
 * Main activity displaying a list of notes with options to filter, sort, search, and manage them.
 * Uses fragments for navigation between active and removed tabs.
 */
class MainActivity : AppCompatActivity() {

    // state shared across instances of the activity
    companion object {

        @JvmField
        var cachedLanguage = ""

        // set while a settings or about screen is launched so onResume can skip the reminder work
        var launchingSubActivity = false

        // flag to avoid requesting notification permission multiple times
        var permissionRequested = false
        var exactAlarmRequested = false

        // when set, the adaptors reload their group icons on resume
        var needsRefresh = false

        // cleared when the activity is paused
        @JvmField
        var skipDeleteDialog = false

        // to allow hiding of the toast message
        @JvmField
        var toast : Toast? = null

        // reference to the running activity for use by other classes
        @JvmField
        var instance: WeakReference<MainActivity>? = null
    }

    // for loading from XML
    private lateinit var binding : ActivityMainBinding

    // navigation between fragments
    lateinit var navController : NavController
    lateinit var navHostFragment : NavHostFragment

    // shared preferences for saving and restoring activity data
    lateinit var prefs : SharedPreferences

    // adaptors to bind note lists (parts of fragments) to their containers
    @JvmField
    var activeNoteAdaptor : NoteAdapter? = null
    lateinit var activeNoteRecyclerView : RecyclerView
    lateinit var activeNoteEmptyViewGroup : LinearLayout

    @JvmField
    var removedNoteAdaptor : NoteAdapter? = null
    lateinit var removedNoteRecyclerView : RecyclerView
    lateinit var removedNoteEmptyViewGroup : LinearLayout

    // database helper
    private lateinit var database : NoteDatabase

    // set once the bottom navigation items have been enabled
    private var menuInitialized = false

    // current search query to filter notes
    var searchQuery = ""

    // current sort order applied to note lists
    var sortOrder = SortOrder.UPDATED_DESC
        // kept in the preferences, where onCreate reads it back
        set(value) { field = value; prefs.edit().putString("sort_order", value.ordinal.toString()).apply() }

    // flags to control visibility of scheduled, active, and unscheduled notes
    @JvmField
    var showScheduled = true
    @JvmField
    var showActive = true
    @JvmField
    var showUnscheduled = true

    // optional note group id to filter notes by group
    @JvmField
    var categoryFilter : Int? = null

    // handler for doing UI work on the main thread
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    // day of year of the last refresh of the lists (0 = none yet), kept by RefreshRunnable
    @JvmField
    var lastDay = 0

    var selectedTab = 0

    // receiver of date change
    private lateinit var dateChangedReceiver: DateChangeReceiver

    // database listener that refreshes UI on database changes
    private val databaseListener = SettingsRefreshAction(this, 1)

    private val navigationListener = NavigationListener(this)

    // applies the saved language to the base context on older Android versions
    override fun attachBaseContext(newBase: Context) {
        // The locale is applied by hand only on API 24 and below, and newer versions get the base
        // context unchanged.
        if (Build.VERSION.SDK_INT <= 24) {
            // An empty string means the language has not been read yet in this process. Because
            // the value lives in the companion object, later recreations reuse it without reading
            // preferences again.
            if (cachedLanguage == "") {
                val prefs = PreferenceManager.getDefaultSharedPreferences(newBase.applicationContext)
                cachedLanguage = prefs.getString("language", "system")!!
            }

            var context = newBase
            if (cachedLanguage != "system") { // system default, do not change
                val locale = Locale.forLanguageTag(cachedLanguage)
                // This also changes the JVM default locale, which the title collator in
                // refreshNotes reads through Locale.getDefault().
                Locale.setDefault(locale)
                val config = newBase.resources.configuration
                config.setLocale(locale)
                // Only the returned context carries the new locale; newBase itself is left
                // unchanged.
                context = newBase.createConfigurationContext(config)
            }

            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Called when the activity is starting. Initializes data, UI components, and listeners.
     *
     * @param savedInstanceState The last saved instance state of the activity, or null if none.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Other classes reach the activity through this reference. It is set before the rest of
        // setup and cleared in onDestroy.
        instance = WeakReference(this)

        // inflate layout from XML using view binding
        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // initialize database, preferences, and restore sort order
        database = NoteDatabase(this)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)

        // The sort order is stored as the enum ordinal in string form, and "5" picks entries[5]
        // when nothing is stored. A non-numeric value throws NumberFormatException, and an ordinal
        // past the enum's size throws IndexOutOfBoundsException.
        sortOrder = SortOrder.entries[prefs.getString("sort_order", 5.toString())!!.toInt()]
        val storedVersion = prefs.getString("app_version", "")
        // The version is written only when it differs, so a normal launch does not write to
        // preferences.
        if (storedVersion != "1.72") {
            prefs.edit().putString("app_version", "1.72").apply()
        }

        GroupUtils.initGroupPreferences(prefs)

        // The lookup needs the layout set above; before setContentView the nav host view does not
        // exist.
        navHostFragment = this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The host's view, which would carry the NavController for Navigation.findNavController,
        // is only created after onCreate, so the controller is taken from the host fragment.
        navController = navHostFragment.navController
        // Both tabs are top-level destinations, so neither one shows an Up arrow in the action
        // bar.
        val appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.navigation_active, R.id.navigation_removed)).build()
        val navView = binding.bottomNavigation

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        NavigationUI.setupWithNavController(navView, navController)

        // listen to back stack changes of the navigation fragments
        navHostFragment.childFragmentManager.addOnBackStackChangedListener(navigationListener)

        navView.setOnItemReselectedListener(ItemReselectedListener(4))

        // After restoring all variables used by db and adaptor
        // set listener for database changes
        database.addListener(databaseListener)

        // create and store date change receiver
        dateChangedReceiver = DateChangeReceiver(1, this)

        // set listener for adding a new note
        val fab = findViewById<FloatingActionButton>(R.id.fab)
        fab.setOnClickListener(MainClickListener(this, 2))
    }

    /**
     * Inflates the options menu, sets up the search view and checks the current sort option.
     *
     * @param menu The options menu to inflate.
     * @return True for the menu to be displayed; false if it should not.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.menu, menu)
        // With no menu there is nothing to set up, but the method still reports that it was
        // handled.
        if (menu == null) {
            return true
        }

        // set listener to search the note list
        val searchMenuItem = menu.findItem(R.id.action_search)
        // This cast throws ClassCastException if the search item's action view is not a
        // SearchView.
        val searchView = searchMenuItem.actionView as SearchView
        searchView.setOnQueryTextListener(SearchListener(this))
        searchMenuItem.setOnActionExpandListener(SearchExpandListener())

        // set current sort option to checked
        menu.findItem(R.id.action_sort_title_asc).setChecked(sortOrder == SortOrder.TITLE_ASC)
        menu.findItem(R.id.action_sort_title_desc).setChecked(sortOrder == SortOrder.TITLE_DESC)
        menu.findItem(R.id.action_sort_creation_asc).setChecked(sortOrder == SortOrder.CREATED_ASC)
        menu.findItem(R.id.action_sort_creation_desc).setChecked(sortOrder == SortOrder.CREATED_DESC)
        menu.findItem(R.id.action_sort_update_asc).setChecked(sortOrder == SortOrder.UPDATED_ASC)
        menu.findItem(R.id.action_sort_update_desc).setChecked(sortOrder == SortOrder.UPDATED_DESC)
        menu.findItem(R.id.action_sort_schedule_soonest).setChecked(sortOrder == SortOrder.SCHEDULE_ASC)
        menu.findItem(R.id.action_sort_schedule_latest).setChecked(sortOrder == SortOrder.SCHEDULE_DESC)

        invalidateOptionsMenu()

        // display the available menu options
        return true
    }

    /**
     * Cleans up resources when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        instance = null

        // the child fragment manager is only available while the fragment is added
        if(navHostFragment.isAdded)
            navHostFragment.childFragmentManager.removeOnBackStackChangedListener(navigationListener)
        database.removeListener(databaseListener)
    }

    /**
     * Handles actions when a menu item is selected. Updates UI and search/sort filters.
     *
     * @param item The selected menu item.
     * @return True if the item selection was handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // the search view handles these itself
            R.id.action_search, R.id.action_search_card -> {
            }

            // sort notes by title
            R.id.action_sort_title_asc -> {

                // set new search order and check the menu item
                sortOrder = SortOrder.TITLE_ASC
                // refreshNotes re-sorts both the active and the removed list with the new order.
                item.setChecked(true)

                // make visible the new ordering
                invalidateOptionsMenu()
                refreshNotes()

            }
            R.id.action_sort_title_desc -> {

                // set new search order and check the menu item
                sortOrder = SortOrder.TITLE_DESC
                item.setChecked(true)

                // make visible the new ordering
                invalidateOptionsMenu()
                refreshNotes()
            }

            // sort notes by creation
            R.id.action_sort_creation_asc -> {

                // set new search order and check the menu item
                sortOrder = SortOrder.CREATED_ASC
                item.setChecked(true)

                // make visible the new ordering
                invalidateOptionsMenu()
                refreshNotes()
            }
            R.id.action_sort_creation_desc -> {

                // set new search order and check the menu item
                sortOrder = SortOrder.CREATED_DESC
                item.setChecked(true)

                // make visible the new ordering
                invalidateOptionsMenu()
                refreshNotes()
            }

            // sort notes by modification
            R.id.action_sort_update_asc -> {

                // set new search order and check the menu item
                sortOrder = SortOrder.UPDATED_ASC
                item.setChecked(true)

                // make visible the new ordering
                invalidateOptionsMenu()
                refreshNotes()
            }
            R.id.action_sort_update_desc -> {

                // set new search order and check the menu item
                sortOrder = SortOrder.UPDATED_DESC
                item.setChecked(true)

                // make visible the new ordering
                invalidateOptionsMenu()
                refreshNotes()
            }

            // sort notes by schedule
            R.id.action_sort_schedule_soonest -> {

                // set new search order and check the menu item
                sortOrder = SortOrder.SCHEDULE_ASC
                item.setChecked(true)

                // make visible the new ordering
                invalidateOptionsMenu()
                refreshNotes()

            }
            R.id.action_sort_schedule_latest -> {

                // set new search order and check the menu item
                sortOrder = SortOrder.SCHEDULE_DESC
                item.setChecked(true)

                // make visible the new ordering
                invalidateOptionsMenu()
                refreshNotes()
            }

            R.id.action_filter -> {
                // create and open a dialog to let user filter the notes
                layoutInflater.inflate(R.layout.filter_dialog, null).apply {

                    val checkBoxScheduled = findViewById<CheckBox>(R.id.checkBoxScheduled)
                    checkBoxScheduled.isChecked = showScheduled

                    val checkBoxActive = findViewById<CheckBox>(R.id.checkBoxActive)
                    checkBoxActive.isChecked = showActive

                    val checkBoxUnscheduled = findViewById<CheckBox>(R.id.checkBoxUnscheduled)
                    checkBoxUnscheduled.isChecked = showUnscheduled

                    val categorySpinner = findViewById<Spinner>(R.id.categorySpinner)

                    // group names and their icons tinted with a color resource
                    val groupNames = GroupUtils.loadGroupNames(this@MainActivity)
                    val groupIcons = GroupUtils.loadGroupIcons(this@MainActivity, 2131100510)
                    val categorySpinnerAdaptor = LabelAdapter(this@MainActivity)
                    categorySpinner.adapter = categorySpinnerAdaptor
                    // Labels and icons are parallel lists and must stay the same length. They are
                    // cleared first, then the "all" label gets a null icon, then each group adds
                    // one label and one icon.
                    categorySpinnerAdaptor.labels.clear()
                    categorySpinnerAdaptor.icons.clear()
                    categorySpinnerAdaptor.labels.add(this@MainActivity.getString(R.string.label_all))
                    categorySpinnerAdaptor.icons.add(null)
                    categorySpinnerAdaptor.labels.addAll(groupNames)
                    categorySpinnerAdaptor.icons.addAll(groupIcons)
                    categorySpinnerAdaptor.notifyDataSetChanged()
                    // the first spinner entry stands for all groups
                    val index = categoryFilter.let { if (it == null) 0 else GroupUtils.indexOfGroupId(prefs, it) + 1 }
                    categorySpinner.setSelection(index)

                    MaterialAlertDialogBuilder(this@MainActivity)
                        .setTitle(R.string.title_filters)
                        .setView(this)
                        .setPositiveButton(2131886116, ConfirmDialogListener(this@MainActivity, checkBoxScheduled, checkBoxActive, checkBoxUnscheduled, categorySpinner))
                        .setNegativeButton(2131886140, DialogButtonListener(4, this@MainActivity))
                        .setNeutralButton(android.R.string.cancel, DialogDismissListener(9))
                        .create()
                        .show()
                }
            }
            R.id.app_settings -> {
                val settingsIntent = Intent(this.applicationContext, SettingsActivity::class.java)

                /** used by onResume to avoid expensive operations that are only needed for global app changes*/
                launchingSubActivity = true

                @Suppress("DEPRECATION")
                startActivity(settingsIntent)
            }
            R.id.app_about -> {
                val aboutIntent = Intent(this.applicationContext, AboutActivity::class.java)

                /** used by onResume to avoid expensive operations that are only needed for global app changes*/
                launchingSubActivity = true

                @Suppress("DEPRECATION")
                startActivity(aboutIntent)

            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * Called when the activity loses focus. Stops refresh callbacks and date change receiver.
     */
    override fun onPause() {
        super.onPause()
        // A null token removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
        // This pairs with the registerReceiver call in onResume. Unregistering a receiver that is
        // not registered throws IllegalArgumentException, so the two calls must stay balanced.
        unregisterReceiver(dateChangedReceiver)
        MainActivity.skipDeleteDialog = false
    }

    /**
     * Called when the activity gains focus. Sets up lists, reminders, and notification service.
     */
    override fun onResume() {
        super.onResume()

        // enable the bottom navigation the first time the activity resumes
        if (!menuInitialized) {
            // This runs only on the first resume; later resumes leave the bottom navigation as it
            // is.
            navigationListener.onBackStackChanged()
            val bottomNavView = binding.bottomNavigation
            val menu = bottomNavView.menu
            for (menuItemIndex in 0 until menu.size()) {
                // Works only for top-level menu items.
                menu.getItem(menuItemIndex).isEnabled = true
            }
            menuInitialized = true
        }

        // reload the group icons when they were changed elsewhere
        if(needsRefresh) {
            // don't redo this
            needsRefresh = false

            this.activeNoteAdaptor?.loadGroupIcons(this)

            this.removedNoteAdaptor?.loadGroupIcons(this)
        }

        // create intent filter to catch date change notifications
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        // The receiver is registered on every resume and unregistered on every pause, so it only
        // fires while the activity is in the foreground.
        registerReceiver(dateChangedReceiver, filter)

        // update schedule labels when activity resumes
        RefreshRunnable(13, this).run()

        // The permission checks and reminder scheduling are skipped when returning from the
        // settings or about screen.
        if (!launchingSubActivity) { // skipped when returning from the settings or about screen

            // check if there are notes being edited
            val currentEditingNoteIds = AddNoteActivity.openNoteIds

            // determine notification permissions and request if needed
            if (AppUtils.canPostNotifications(this)) {

                // check reminder permission
                if (!AppUtils.exactAlarmsAllowed(this) && !exactAlarmRequested) {
                    exactAlarmRequested = true
                    AppUtils.requestExactAlarmPermission(this)
                }

                // start bound service for reminders
                startNotificationService(this, resources)

                // The same instant is passed to both calls so they work from one moment in time.
                val now = Calendar.getInstance()

                refreshReminders(
                    this, resources,
                    now
                )

                scheduleFromDatabase(
                    this,
                    now, true
                )
            } else {
                // request the permission only once
                if(!permissionRequested) {
                    // store that we already asked
                    permissionRequested = true

                    // request notification permissions for Android 13+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The request code 9 identifies this request in the permission result
                        // callback.
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            9
                        )
                    }
                }
            }
        }

        // initialize launch flag
        launchingSubActivity = false
    }

    /**
     * Loads and updates notes in both active and removed tabs, applying filters and sorting.
     */
    fun refreshNotes() {
        // false loads the active notes and true loads the removed ones.
        var activeNotes : ArrayList<Note> = database.loadNotes(false)
        var removedNotes : ArrayList<Note> = database.loadNotes(true)

        // A blank query leaves the lists unfiltered. Otherwise a note matches when its title or
        // body contains the query, ignoring case.
        if (searchQuery.isNotBlank()) {
            val filteredActiveNotes = ArrayList<Note>()
            for (note in activeNotes) {
                if (note.title.contains(searchQuery, ignoreCase=true) || note.body.contains(searchQuery, ignoreCase=true))
                    filteredActiveNotes.add(note)
            }
            activeNotes = filteredActiveNotes

            val filteredRemovedNotes = ArrayList<Note>()
            for (note in removedNotes) {
                if (note.title.contains(searchQuery, ignoreCase=true) || note.body.contains(searchQuery, ignoreCase=true))
                    filteredRemovedNotes.add(note)
            }
            removedNotes = filteredRemovedNotes
        }

        // Apply schedule filters to active and removed notes; with no flag set every note is kept
        val filteredActiveSchedule = ArrayList<Note>()
        for (note in activeNotes) {
            // A note is kept when it matches any enabled condition below, so the conditions add up
            // rather than narrow down. When all three flags are off, the last clause keeps every
            // note, so all off behaves like all on.
            if ((showScheduled && note.nextSchedule == null)
                || (showActive && note.nextSchedule != null && note.periodType == PeriodType.NONE)
                || (showUnscheduled && note.periodType != PeriodType.NONE)
                || (!showScheduled && !showActive && !showUnscheduled))
                filteredActiveSchedule.add(note)
        }
        activeNotes = filteredActiveSchedule

        val filteredRemovedSchedule = ArrayList<Note>()
        for (note in removedNotes) {
            if ((showScheduled && note.nextSchedule == null)
                || (showActive && note.nextSchedule != null && note.periodType == PeriodType.NONE)
                || (showUnscheduled && note.periodType != PeriodType.NONE)
                || (!showScheduled && !showActive && !showUnscheduled))
                filteredRemovedSchedule.add(note)
        }
        removedNotes = filteredRemovedSchedule

        // Apply group category filters to active and removed notes
        val filteredActiveCategory = ArrayList<Note>()
        for (note in activeNotes) {
            // A null categoryFilter keeps notes from every group.
            if(categoryFilter!=null && note.groupId != categoryFilter)
                continue
            filteredActiveCategory.add(note)
        }
        activeNotes = filteredActiveCategory

        val filteredRemovedCategory = ArrayList<Note>()
        for (note in removedNotes) {
            if(categoryFilter!=null && note.groupId != categoryFilter)
                continue
            filteredRemovedCategory.add(note)
        }
        removedNotes = filteredRemovedCategory

        // use the appropriate comparator to sort both active and removed notes
        val sortedActiveNotes : List<Note>
        val sortedRemovedNotes : List<Note>
        when (sortOrder) {
            SortOrder.TITLE_ASC -> {
                // we use collator to get the lexicographical order of the locale's language
                val collator = Collator.getInstance(Locale.getDefault())

                sortedActiveNotes = activeNotes.sortedWith(SortComparator(0, collator))
                sortedRemovedNotes = removedNotes.sortedWith(SortComparator(1, collator))
            }

            SortOrder.TITLE_DESC -> {
                sortedActiveNotes = activeNotes.sortedWith(NoteComparator(8))
                sortedRemovedNotes = removedNotes.sortedWith(NoteComparator(9))
            }

            SortOrder.CREATED_ASC -> {
                sortedActiveNotes = activeNotes.sortedWith(NoteComparator(2))
                sortedRemovedNotes = removedNotes.sortedWith(NoteComparator(3))
            }

            SortOrder.CREATED_DESC -> {
                sortedActiveNotes = activeNotes.sortedWith(NoteComparator(10))
                sortedRemovedNotes = removedNotes.sortedWith(NoteComparator(11))
            }

            SortOrder.UPDATED_ASC -> {
                sortedActiveNotes = activeNotes.sortedWith(NoteComparator(4))
                sortedRemovedNotes = removedNotes.sortedWith(NoteComparator(5))
            }

            SortOrder.UPDATED_DESC -> {
                sortedActiveNotes = activeNotes.sortedWith(NoteComparator(12))
                sortedRemovedNotes = removedNotes.sortedWith(NoteComparator(13))
            }

            SortOrder.SCHEDULE_ASC -> {
                sortedActiveNotes = activeNotes.sortedWith(NoteComparator(6))
                sortedRemovedNotes = removedNotes.sortedWith(NoteComparator(7))
            }

            SortOrder.SCHEDULE_DESC -> {
                sortedActiveNotes = activeNotes.sortedWith(NoteComparator(14))
                sortedRemovedNotes = removedNotes.sortedWith(NoteComparator(15))
            }

        }

        // a special button that resets the list view to all notes is shown only while a filter is on
        val filterIsOff = (showScheduled && showActive && showUnscheduled || !showScheduled && !showActive && !showUnscheduled) && categoryFilter == null && searchQuery == ""

        // pass both lists of notes to the note adaptor available
        if(activeNoteAdaptor != null) {
            activeNoteAdaptor!!.notes = sortedActiveNotes
            activeNoteAdaptor!!.notifyDataSetChanged()

            // if notes list ends up being empty display a special view for each case
            if (activeNoteAdaptor!!.notes.size == 0) {

                // get a reference to the reset button of the empty view
                val resetButton = activeNoteEmptyViewGroup.findViewById<Button>(R.id.button)

                resetButton.visibility = if (!filterIsOff) { View.VISIBLE } else {View.GONE}
                resetButton.setOnClickListener( MainClickListener(this, 0) )

                // show the empty view instead of the list
                activeNoteRecyclerView.visibility = View.GONE
                activeNoteEmptyViewGroup.visibility = View.VISIBLE
            }
            else {

                // adaptor has items. Do not display special view for empty lists
                activeNoteEmptyViewGroup.visibility = View.GONE

                // make sure the RecyclerView is shown
                activeNoteRecyclerView.visibility = View.VISIBLE
            }
        }
        if(removedNoteAdaptor != null) {

            // pass both lists of notes to the note adaptor available
            removedNoteAdaptor!!.notes = sortedRemovedNotes
            removedNoteAdaptor!!.notifyDataSetChanged()

            // if notes list ends up being empty display a special view for each case
            if (removedNoteAdaptor!!.notes.size == 0) {

                // get a reference to the reset button of the empty view
                val resetButton = removedNoteEmptyViewGroup.findViewById<Button>(R.id.button)

                resetButton.visibility = if (!filterIsOff) { View.VISIBLE } else {View.GONE}
                resetButton.setOnClickListener( MainClickListener(this, 1) )

                // show the empty view instead of the list
                removedNoteRecyclerView.visibility = View.GONE
                removedNoteEmptyViewGroup.visibility = View.VISIBLE
            }
            else {

                // adaptor has items. Do not display special view for empty lists
                removedNoteEmptyViewGroup.visibility = View.GONE

                // make sure the RecyclerView is shown
                removedNoteRecyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Resets all filters, including optional search query.
     *
     * @param clearQuery Whether to clear the search text as well.
     */
    fun resetFilters(clearQuery: Boolean = false) {
        // reset filters

        // display scheduled, active and unscheduled
        showScheduled = true
        showActive = true
        showUnscheduled = true

        // all note groups
        categoryFilter = null

        // show all notes
        if(clearQuery)
            searchQuery = ""

        // update the note list display
        refreshNotes()
    }
}
