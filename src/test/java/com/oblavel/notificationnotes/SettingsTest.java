/*
 * Robolectric tests of the settings and about screens: preferences, the persistent notification
 * switch, language choice, snooze times and feedback links. Most tests reach a screen the way a
 * user does: fromMenu() picks a MainActivity options item and returns the intent it started, which
 * is then launched on its own. fragment() idles the looper before looking up the preference
 * fragment, and checks read the recorded notifications, started intents, toasts and dialogs.
 */
package com.oblavel.notificationnotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import app.notes.AppUtils;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Fresh per test instance; the shadow of nm records each posted and cancelled notification.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Picks the item from MainActivity's options menu, as the user does; returns the activity it starts. */
    private static Intent fromMenu(int itemId) {
        // An array carries the intent out of the lambda; MainActivity is closed before returning,
        // so the caller launches the target itself.
        Intent[] next = new Intent[1];
        try (ActivityScenario<MainActivity> main = ActivityScenario.launch(MainActivity.class)) {
            main.onActivity(a -> {
                shadowOf(a).clickMenuItem(itemId);
                next[0] = shadowOf(a).getNextStartedActivity();
            });
        }
        return next[0];
    }

    private static PreferenceFragmentCompat fragment(Activity a) {
        // Lets pending fragment transactions from onCreate run; otherwise the lookup can find no
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private static void set(TimePicker picker, int hour, int minute) {
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    @Test
    public void settingsFromMenuListsPreferencesAndRepostsRemindersWhenSwipingOrTappingChanges() {
        // Two notes are posted first so the test can see both reminders change when the settings
        // change.
        int first = MainActivityTest.storeNote("Call Ann", false);
        int second = MainActivityTest.storeNote("Pay rent", false);
        try (ActivityScenario<SettingsActivity> s = ActivityScenario.launch(fromMenu(R.id.app_settings))) {
            s.onActivity(a -> {
                PreferenceFragmentCompat f = fragment(a);
                // Checks the order of the top-level preferences, not just that they exist.
                String[] keys = new String[f.getPreferenceScreen().getPreferenceCount()];
                for (int i = 0; i < keys.length; i++) keys[i] = f.getPreferenceScreen().getPreference(i).getKey();
                assertArrayEquals(new String[]{"swiping_dismisses", "tapping_action", "open_group_settings",
                        "open_snooze_times_settings", "show_persistent_notification", "language"}, keys);

                ListPreference tapping = f.findPreference("tapping_action");
                // setValue does not call the change listener, so the listener is called first (and
                // must accept) to apply the side effects.
                assertTrue(tapping.callChangeListener("main"));
                tapping.setValue("main");
                f.findPreference("swiping_dismisses").performClick();
                for (int id : new int[]{first, second}) {
                    // Reminder notifications use the note id plus NOTE_ID_OFFSET; after the
                    // changes each one opens MainActivity and has no delete intent.
                    Notification n = shadowOf(nm).getNotification(AppUtils.NOTE_ID_OFFSET + id);
                    assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
                    assertNull(n.deleteIntent);
                }

                f.findPreference("open_group_settings").performClick();
                // The group entry only starts GroupSettings; nothing is changed here.
                assertEquals(GroupSettings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            });
        }
    }

    @Test
    public void persistentSwitchFollowsTheChannelStartsTheServiceAndCancelsTheNotification() {
        try (ActivityScenario<SettingsActivity> s = ActivityScenario.launch(SettingsActivity.class)) {
            s.onActivity(a -> {
                // The switch reflects whether the channel exists, not a stored value.
                SwitchPreferenceCompat toggle = fragment(a).findPreference("show_persistent_notification");
                // no channel yet: the switch shows off
                assertFalse(toggle.isChecked());
                toggle.performClick();
                // Turning it on starts NotificationService.
                assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
                // without a channel there are no channel settings to open
                assertNull(shadowOf(a).getNextStartedActivity());

                // what the service posts (and the channel it creates)
                AppUtils.showPersistentNotification(app, a.getResources());
                // With the channel now present, turning it off stores false, cancels the
                // persistent notification and opens the system settings for the "persistent"
                // channel.
                toggle.performClick();
                assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("show_persistent_notification", true));
                assertNull(shadowOf(nm).getNotification(AppUtils.PERSISTENT_NOTIFICATION_ID));
                Intent channelSettings = shadowOf(a).getNextStartedActivity();
                assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channelSettings.getAction());
                assertEquals("persistent", channelSettings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
            });
        }
    }

    @Test
    public void languageListOffersTheDeviceDefaultFirstAndAppliesTheChoice() {
        try (ActivityScenario<SettingsActivity> s = ActivityScenario.launch(SettingsActivity.class)) {
            s.onActivity(a -> {
                ListPreference lang = fragment(a).findPreference("language");
                // The device default comes first, with value "system", which is also the initial
                // value.
                assertEquals("[System default, English]", Arrays.toString(lang.getEntries()));
                assertEquals("[system, en]", Arrays.toString(lang.getEntryValues()));
                assertEquals("system", lang.getValue());
                lang.setValue("en");
                // Choosing "en" sets the app locales and MainActivity's cached language.
                assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags());
                assertEquals("en", MainActivity.cachedLanguage);
            });
        }
        // A second launch reads the stored "en"; switching back to "system" clears the locales and
        // caches "".
        try (ActivityScenario<SettingsActivity> s = ActivityScenario.launch(SettingsActivity.class)) {
            s.onActivity(a -> {
                ListPreference lang = fragment(a).findPreference("language");
                assertEquals("en", lang.getValue());
                lang.setValue("system");
                assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());
                assertEquals("", MainActivity.cachedLanguage);
            });
        }
    }

    @Test
    public void snoozeTimesRefusesTimesUnderTwoHoursApartStoresValidOnesAndThePickerOffersThem() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        try (ActivityScenario<SettingsActivity> s = ActivityScenario.launch(fromMenu(R.id.app_settings))) {
            s.onActivity(a -> {
                PreferenceFragmentCompat f = fragment(a);
                f.findPreference("open_snooze_times_settings").performClick();
                // The three pickers start at 9:00, 14:00 and 19:00; minutes print unpadded, hence
                // "9:0".
                shadowOf(Looper.getMainLooper()).idle();   // the dialog's OnShowListener wires its buttons
                AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                TimePicker morning = d.findViewById(R.id.morning_picker);
                TimePicker afternoon = d.findViewById(R.id.afternoon_picker);
                TimePicker evening = d.findViewById(R.id.evening_picker);
                assertEquals("9:0 14:0 19:0", morning.getHour() + ":" + morning.getMinute() + " "
                        + afternoon.getHour() + ":" + afternoon.getMinute() + " " + evening.getHour() + ":" + evening.getMinute());

                set(morning, 7, 5);
                set(afternoon, 9, 4);   // 1 h 59 min after the morning time
                // 7:05 to 9:04 is 119 minutes, under 120, so a toast appears, the dialog stays
                // open and nothing is stored.
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertEquals(app.getString(R.string.snooze_times_too_close), ShadowToast.getTextOfLatestToast());
                assertTrue(d.isShowing());
                assertNull(prefs.getString("snoozeTimes", null));

                // The neutral button resets all three pickers to their defaults.
                d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
                assertEquals(9, morning.getHour());
                assertEquals(14, afternoon.getHour());
                assertEquals(19, evening.getHour());

                set(morning, 7, 5);
                set(afternoon, 9, 5);   // exactly two hours apart
                set(evening, 21, 40);
                // 7:05 to 9:05 is exactly 120 minutes and is accepted; the dialog closes and the
                // times are stored zero-padded, separated by ";__;".
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertFalse(d.isShowing());
                assertEquals("07:05;__;09:05;__;21:40", prefs.getString("snoozeTimes", null));

                // Reopening the dialog loads the stored times into the pickers.
                f.findPreference("open_snooze_times_settings").performClick();
                TimePicker reopened = ShadowDialog.getLatestDialog().findViewById(R.id.evening_picker);
                assertEquals(21, reopened.getHour());
                assertEquals(40, reopened.getMinute());
            });
        }
        // After the settings activity closes, the receiver is called directly with reqType 4, as a
        // notification button would, for a freshly stored note.
        int id = MainActivityTest.storeNote("Water plants", false);
        new NotificationButtonReceiver().onReceive(app, new Intent(app, NotificationButtonReceiver.class)
                .putExtra("noteId", id).putExtra("reqType", 4));
        // the picker's custom view (reqType 4): its three configured-time buttons
        Notification picker = null;
        // Keeps the notification whose custom layout has this id; if several match, the last one
        // wins.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.contentView != null && n.contentView.getLayoutId() == 2131492977) picker = n;
        }
        // Inflates the remote views into real views so the button texts can be read.
        View views = picker.contentView.apply(app, new FrameLayout(app));
        Set<String> offered = new HashSet<>();
        // Three consecutive button ids; each text must contain an HH:MM time, and a set is used so
        // their order does not matter.
        for (int button = 2131296846; button <= 2131296848; button++) {
            Matcher time = Pattern.compile("\\d\\d:\\d\\d").matcher(((TextView) views.findViewById(button)).getText());
            assertTrue(time.find());
            offered.add(time.group());
        }
        // The offered times are exactly the ones saved above.
        assertEquals(new HashSet<>(Arrays.asList("07:05", "09:05", "21:40")), offered);
    }

    @Test
    public void aboutFromMenuMailsOpensTheStoreAndListsContributors() {
        try (ActivityScenario<AboutActivity> s = ActivityScenario.launch(fromMenu(R.id.app_about))) {
            s.onActivity(a -> {
                PreferenceFragmentCompat f = fragment(a);
                f.findPreference("send_feedback").performClick();
                // The started intent carries the mail intent in EXTRA_INTENT, so the checks read
                // that inner intent.
                Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertEquals("mailto:", mail.getDataString());
                assertEquals("Notification Notes - Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
                // Only a prefix is checked because the device line varies.
                assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("App version: 1.72\nAndroid version: 15\nDevice: "));

                f.findPreference("contribute").performClick();
                mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
                assertEquals("Notification Notes - Contribute", mail.getStringExtra(Intent.EXTRA_SUBJECT));
                // The contribute body is three strings in this order, each ending in a newline.
                assertEquals(a.getString(R.string.about_app_text3) + "\n" + a.getString(R.string.about_app_text4) + "\n"
                        + a.getString(R.string.about_app_text1) + "\n", mail.getStringExtra(Intent.EXTRA_TEXT));

                f.findPreference("view_on_play_store").performClick();
                // The store link uses the market scheme with the app's package name.
                assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());

                f.findPreference("contributors").performClick();
                TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
                // Trimmed because the dialog text may have surrounding whitespace.
                assertEquals("Development\n\tThe Notification Notes developers", message.getText().toString().trim());
            });
        }
    }

    @Test
    public void aboutWithoutMailOrStoreAppShowsAToastAndOpensTheWebPage() {
        // Only this web URL gets a resolving activity, so mail and market intents have nowhere to
        // go.
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, starting an intent with no resolving activity throws, which
        // drives the fallbacks: a toast for feedback, and the web page instead of the market link.
        shadowOf(app).checkActivities(true);
        try (ActivityScenario<AboutActivity> s = ActivityScenario.launch(AboutActivity.class)) {
            s.onActivity(a -> {
                PreferenceFragmentCompat f = fragment(a);
                f.findPreference("send_feedback").performClick();
                assertEquals(a.getString(R.string.feedback_no_email), ShadowToast.getTextOfLatestToast());
                f.findPreference("view_on_play_store").performClick();
                assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
            });
        }
    }
}
