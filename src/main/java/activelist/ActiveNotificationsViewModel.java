package activelist;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the active-notes page. The page keeps no state in it: the notes are loaded
 * by MainActivity into the page's adapter.
 */
public final class ActiveNotificationsViewModel extends ViewModel {
}
