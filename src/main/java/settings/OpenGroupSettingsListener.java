/*
 * Starts the group settings screen from the hosting fragment when a preference is clicked.
 */
package settings;

import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.oblavel.notificationnotes.GroupSettings;

/**
 * Click on the "open_group_settings" preference: opens GroupSettings.
 */
public final class OpenGroupSettingsListener implements Preference.OnPreferenceClickListener {
    public final PreferenceFragmentCompat fragment;

    public OpenGroupSettingsListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // requireContext throws when the fragment is detached; returning true marks the click
        // handled, so the preference runs no click behaviour of its own.
        fragment.startActivity(new Intent(fragment.requireContext(), GroupSettings.class));
        return true;
    }
}
