/*
 * Hosts the app's settings screen and reacts to preference changes while it is open. The activity
 * listens to the default SharedPreferences from onCreate to onDestroy. A change to a watched key
 * refreshes reminders, starts or stops the persistent notification, or applies a new language. On
 * API 24 and below, language is applied by wrapping the base context with the language cached in
 * MainActivity.cachedLanguage and recreating activities. Above that, AppCompatDelegate application
 * locales are used. The nested fragment builds the preference list, puts a device-language entry
 * first in the language list, and on Oreo and above syncs the notification toggle with its channel
 * each time it resumes.
 */
package com.oblavel.notificationnotes

import android.app.Activity
import android.app.LocaleManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import app.notes.AppUtils
import channels.ChannelHelper
import settings.OpenGroupSettingsListener
import settings.PreferenceClickListener
import java.util.Calendar
import java.util.Locale

class SettingsActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    lateinit var prefs: SharedPreferences

    @Override
    override fun attachBaseContext(newBase: Context?) {
        // The "language" preference is read only when the cache is empty, so later calls reuse
        // MainActivity.cachedLanguage.
        if (Build.VERSION.SDK_INT <= 24) { // Nougat: Setting locale directly
            if (MainActivity.cachedLanguage == "") { // language not cached yet
                val prefs: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(newBase!!.applicationContext)
                MainActivity.cachedLanguage = prefs.getString("language", "system")!!
            }
            // "system" leaves the base context untouched, so the OS locale applies.
            if (MainActivity.cachedLanguage == "system") { // use os language
                super.attachBaseContext(newBase)
                return
            }
            val newLocale = Locale.forLanguageTag(MainActivity.cachedLanguage)
            // Setting the process-wide default locale also affects locale-dependent formatting
            // outside this context.
            Locale.setDefault(newLocale)

            val config = newBase!!.resources.configuration
            config.setLocale(newLocale)

            // The activity is attached to a context whose configuration carries the chosen locale,
            // so its resources load in that language.
            val ctx = newBase.createConfigurationContext(config)
            super.attachBaseContext(ctx)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.settings)
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Kept in a field so the change handler and onDestroy use the same instance that was
        // registered.
        this.prefs = prefs
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    @Override
    override fun onSharedPreferenceChanged(sharedPref: SharedPreferences?, key: String?) {
        when (key) {
            "swiping_dismisses", "tapping_action" -> {
                val noteIDs = AddNoteActivity.openNoteIds
                // Reminders are refreshed with the current time after either swipe or tap behavior
                // changes.
                AppUtils.refreshReminders(this, resources, Calendar.getInstance())
            }
            "show_persistent_notification" -> {
                // Turning the toggle on starts NotificationService; on Oreo and above it is
                // started as a foreground service, and if that throws, the notification is posted
                // directly through AppUtils instead.
                if (prefs.getBoolean("show_persistent_notification", true)) {
                    val res: Resources = resources
                    val intent = Intent(this, NotificationService::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            ContextCompat.startForegroundService(this, intent)
                        } catch (e: Exception) {
                            val serviceNotificationId = NotificationService.notificationId
                            AppUtils.showPersistentNotification(this, res)
                        }
                    } else {
                        // Below Oreo the service is started and the notification is also posted
                        // directly.
                        startService(intent)
                        val serviceNotificationId = NotificationService.notificationId
                        AppUtils.showPersistentNotification(this, res)
                    }
                } else {
                    val notificationManager = getSystemService(NOTIFICATION_SERVICE)
                            as NotificationManager
                    // Turning the toggle off cancels the notification with id 1.
                    notificationManager.cancel(1)
                }
            }
            "language" -> {
                MainActivity.launchingSubActivity = false
                val langPref: String = prefs.getString("language", "system")!!
                // For example, with "system" chosen and an OS locale of en-US, the cache becomes
                // "en-US", and attachBaseContext then applies that tag. MainActivity, reached
                // through a reference that may already be empty, is recreated on its UI thread.
                // This activity is recreated as well, so both pick up the new language.
                if (Build.VERSION.SDK_INT <= 24) { // Nougat: recreating activity (eg. when returning to MainActivity)
                    MainActivity.cachedLanguage = langPref
                    if (langPref == "system") { // use system language, not cached language
                        MainActivity.cachedLanguage =
                            Resources.getSystem().configuration.locale.toLanguageTag()
                    }
                    val activity: Activity? = MainActivity.instance?.get()
                    activity?.runOnUiThread(Runnable {
                        MainActivity.instance?.get()?.recreate()
                    })
                    recreate()
                    return
                }
                // An empty locale list returns the app to the system language; the cache is
                // cleared so it is read again if the pre-24 path runs later.
                val localeList: LocaleListCompat = if (langPref == "system") {
                    MainActivity.cachedLanguage = ""
                    LocaleListCompat.getEmptyLocaleList()
                } else {
                    MainActivity.cachedLanguage = langPref
                    LocaleListCompat.forLanguageTags(langPref)
                }
                AppCompatDelegate.setApplicationLocales(localeList)
            }
        }
    }

    /**
     * Builds the preference list from root_preferences and lets long titles wrap onto more than
     * one line.
     */
    class SettingsFragment : PreferenceFragmentCompat() {
        @Override
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
            val swipingDismisses: Preference? = findPreference("swiping_dismisses")
            swipingDismisses!!.isSingleLineTitle = false

            val tappingAction: Preference = findPreference("tapping_action")!!
            tappingAction.isSingleLineTitle = false

            val groupSettings: Preference? = findPreference("open_group_settings")
            groupSettings!!.isSingleLineTitle = false
            groupSettings.setOnPreferenceClickListener(OpenGroupSettingsListener(this))

            val snoozeTimesSettings: Preference? = findPreference("open_snooze_times_settings")
            snoozeTimesSettings!!.isSingleLineTitle = false
            snoozeTimesSettings.setOnPreferenceClickListener(
                PreferenceClickListener(
                    snoozeTimesSettings,
                    this,
                    1
                )
            )
            val notification: Preference? =
                findPreference("show_persistent_notification")
            val notif = notification as SwitchPreferenceCompat
            notif.isSingleLineTitle = false
            // The toggle gets a click listener only on Oreo and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notif.setOnPreferenceClickListener(
                    PreferenceClickListener(
                        notif, this,
                        2
                    )
                )
            }

            val langSelector: Preference? = findPreference("language")
            val languageListPref: ListPreference = langSelector as ListPreference

            // On API 33 and up the device's own locales come from LocaleManager, not from the
            // app's override; below that they come from the system Resources. Only the first
            // locale is used, and an empty list gives null.
            var deviceLocale: Locale?
            if (Build.VERSION.SDK_INT >= 33) {
                val localeManager: Any? = requireContext().getSystemService(Context.LOCALE_SERVICE)
                deviceLocale = (if (localeManager != null) {
                    val localeList: LocaleList = (localeManager as LocaleManager).systemLocales
                    LocaleListCompat.wrap(localeList)
                } else {
                    LocaleListCompat.getEmptyLocaleList()
                })[0]
            } else {
                val list = LocaleListCompat.forLanguageTags(
                    Resources.getSystem().configuration.locales.toLanguageTags()
                )
                deviceLocale = list[0]
            }
            val currentConfig: Configuration = requireContext().resources.configuration
            val deviceLocaleConfig = Configuration(currentConfig)
            // default_lang is resolved in the device locale, so the first list entry names the
            // device language in that language.
            deviceLocaleConfig.setLocale(deviceLocale)
            val deviceLangId: Int = R.string.default_lang
            val deviceDefaultLang: String = requireContext()
                .createConfigurationContext(deviceLocaleConfig)
                .resources
                .getString(deviceLangId)

            var supportedLanguages: Array<out String> = resources.getStringArray(R.array.language_names)
            val supportedNames = supportedLanguages.toMutableList()
            // Index 0 pairs this label with the value "system" added below; the other names and
            // tags line up by index between language_names and supported_languages.
            supportedNames.add(0, deviceDefaultLang)
            languageListPref.entries = supportedNames.toTypedArray()

            supportedLanguages = resources.getStringArray(R.array.supported_languages)
            val supportedLangTags = supportedLanguages.toMutableList()
            supportedLangTags.add(0, "system")
            languageListPref.entryValues = supportedLangTags.toTypedArray()

            val localeList: LocaleListCompat = AppCompatDelegate.getApplicationLocales()

            // Above API 24 the selection is taken from AppCompat's stored locales, and an empty
            // list selects "system". At 24 and below the ListPreference keeps its persisted value.
            if (Build.VERSION.SDK_INT > 24) { // above API 24
                var selectedValue = "system"
                if (!localeList.isEmpty) {
                    val locale: Locale? = localeList[0]
                    // The tag is matched against entryValues, so it has to equal one of the
                    // supported tags for an entry to appear selected.
                    selectedValue = locale!!.toLanguageTag()
                }
                languageListPref.value = selectedValue
            }
        }

        @Override
        override fun onResume() {
            /* Syncs the toggle with the persistent notification's channel on Oreo and above */
            super.onResume()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notifToggle: SwitchPreferenceCompat = findPreference("show_persistent_notification")!!
                val nm: NotificationManager? = requireContext()
                    .applicationContext
                    .getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager?
                val channel: NotificationChannel? = ChannelHelper.getPersistentChannel(nm as NotificationManager)
                // The toggle shows on only when the persistent channel exists and has not been set
                // to IMPORTANCE_NONE.
                val isChecked = channel != null &&
                        channel.importance != NotificationManager.IMPORTANCE_NONE
                notifToggle.isChecked = isChecked
            }
        }
    }

    @Override
    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is handled exactly like the back button.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
