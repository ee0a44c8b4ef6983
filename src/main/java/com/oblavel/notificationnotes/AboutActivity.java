/*
 * Shows an about screen whose entries come from an XML preference resource, and turns taps on four
 * keyed entries into actions. The activity adds AboutFragment to the settings container only on
 * first creation and routes the up arrow to the back dispatcher. The fragment's click handler does
 * one of four things: it opens a feedback or contribute email through sendEmail, opens the app's
 * store listing with a web fallback, or builds an HTML contributors dialog from two parallel
 * string arrays. Every click still falls through to the superclass handler afterwards.
 */
package com.oblavel.notificationnotes;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.notes.AppUtils;
import app.notes.ui.DialogDismissListener;

import kotlin.jvm.internal.Intrinsics;

public final class AboutActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.about_activity);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the fragment itself, so adding it again would stack a second copy.
        if (bundle == null) {
            // Put the about preferences into the settings container
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settings, new AboutFragment(), null);
            transaction.commit();
        }
        // The action bar can be absent depending on the theme, so the up arrow is enabled only
        // when one exists.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation reuses the back dispatcher, so it behaves exactly like a back press,
        // including any registered callbacks, and returning true marks it handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public static final class AboutFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A null rootKey shows the root screen of the resource, and a non-null one shows the
            // nested screen with that key.
            setPreferencesFromResource(R.xml.about_preferences, rootKey);
        }

        @Override
        public final boolean onPreferenceTreeClick(Preference preference) {
            // areEqual tolerates a null key, so a preference without a key matches no branch and
            // only reaches the superclass call.
            String key = preference.getKey();
            if (Intrinsics.areEqual(key, "send_feedback")) {
                // Null build values are replaced with empty strings so the body never shows the
                // text null. The variable device starts empty and also serves as the fallback for
                // the version.
                String androidVersion = Build.VERSION.RELEASE;
                String device = "";
                if (androidVersion == null) {
                    androidVersion = device;
                }
                String model = Build.MODEL;
                if (model != null) {
                    device = model;
                }
                // The prefilled body lists version and device lines, then a dashed separator and
                // blank lines where the user writes the message.
                sendEmail(requireContext(), "Notification Notes - Feedback", "App version: 1.72\nAndroid version: " + androidVersion + "\nDevice: " + device + "\n--------------------------------\n\n\n");
            } else if (Intrinsics.areEqual(key, "contribute")) {
                // The body joins three app strings in the order text3, text4, text1, each followed
                // by a newline.
                sendEmail(requireContext(), "Notification Notes - Contribute", getString(R.string.about_app_text3) + "\n" + getString(R.string.about_app_text4) + "\n" + getString(R.string.about_app_text1) + "\n");
            } else if (Intrinsics.areEqual(key, "view_on_play_store")) {
                Context context = requireContext();
                try {
                    // The market scheme needs an installed store app to handle it. When none does,
                    // startActivity throws ActivityNotFoundException and the https page below is
                    // tried instead.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName()));
                    intent.addFlags(268435456);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app installed, open the store page in a browser instead
                    Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    webIntent.addFlags(268435456);
                    // This second launch has no catch, so an ActivityNotFoundException here leaves
                    // the method.
                    context.startActivity(webIntent);
                }
            } else if (Intrinsics.areEqual(key, "contributors")) {
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(requireContext());
                String title = getString(R.string.contributors);
                alertDialogBuilder.setTitle(title);
                TypedArray tasks = getResources().obtainTypedArray(R.array.contributionTasks);
                Intrinsics.checkNotNullExpressionValue(tasks, "obtainTypedArray(...)");
                TypedArray names = getResources().obtainTypedArray(R.array.contributorsNames);
                Intrinsics.checkNotNullExpressionValue(names, "obtainTypedArray(...)");
                StringBuilder sb = new StringBuilder();
                // Both arrays are read at the same index i, and tasks alone sets the count. Each
                // pass adds a bold italic task heading followed by a tab-indented name paragraph.
                int length = tasks.length();
                for (int i = 0; i < length; i++) {
                    sb.append("<p><i><b>" + tasks.getString(i) + "</b></i><p>");
                    sb.append("<p>\t" + names.getString(i) + "</p><br/>");
                }
                alertDialogBuilder.setMessage(Html.fromHtml(sb.toString(), 1));
                String positiveText = getString(R.string.ok);
                DialogDismissListener dismissListener = new DialogDismissListener(0);
                alertDialogBuilder.setPositiveButton(positiveText, dismissListener);
                // The TypedArrays are recycled once the HTML string is built and before the dialog
                // is shown, and they are not read after that.
                tasks.recycle();
                names.recycle();
                alertDialogBuilder.create().show();
            }
            // The superclass result is returned for every key, including the four handled above,
            // so the framework's default click handling still runs.
            return super.onPreferenceTreeClick(preference);
        }

        /**
         * Builds a SENDTO intent with a bare mailto: URI, so only email apps match, and passes the
         * recipient, subject and body as extras. The intent is wrapped in a chooser titled
         * about_feedback. When nothing can handle it, a feedback_no_email toast is shown instead
         * of the exception propagating.
         */
        public final void sendEmail(Context context, String subject, String body) {
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@notes.example"});
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT", body);
            try {
                startActivity(Intent.createChooser(intent, context.getString(R.string.about_feedback)));
            } catch (ActivityNotFoundException e) {
                // Reading the field initialises MainActivity's statics
                String cachedLanguage = MainActivity.cachedLanguage;
                AppUtils.showToast(requireActivity(), R.string.feedback_no_email, true);
            }
        }
    }
}
