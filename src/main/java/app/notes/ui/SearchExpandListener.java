/*
 * Lets a menu action view expand and collapse: both callbacks check that the item is non-null and
 * return true, which lets the menu go ahead. Neither callback does anything else.
 */
package app.notes.ui;

import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        return true;
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        return true;
    }
}
