package app.navigation;

import androidx.appcompat.widget.SearchView;

import com.oblavel.notificationnotes.MainActivity;

/**
 * Filters the note lists by the text typed in the search view.
 */
public final class SearchListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;

    public SearchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.setSearchQuery(query);
        activity.refreshNotes();
        // false lets the search view hide the keyboard
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.setSearchQuery(newText);
        activity.refreshNotes();
        return true;
    }
}
