package app.notes.ui;

import android.view.MenuItem;

import runtime.Checks;

/**
 * Returning true from both callbacks lets the item expand and collapse. A null item throws.
 */
public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        Checks.checkParameter(menuItem, "item");
        return true;
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        Checks.checkParameter(menuItem, "item");
        return true;
    }
}
