package app.navigation;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Set on the bottom navigation so that choosing the tab already shown does not navigate to its
 * page again (without a reselect listener the bar would hand the reselection to the navigation
 * as a new selection, rebuilding the page).
 */
public final class ItemReselectedListener implements NavigationBarView.OnItemReselectedListener {
    public final int mode;

    public ItemReselectedListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {
        // The page shown stays as it is: the reselection is consumed here.
    }
}
