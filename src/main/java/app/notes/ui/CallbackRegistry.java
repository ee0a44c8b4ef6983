/*
 * Keeps a shared map from integer ids to Runnables posted on the main-thread handler, so a pending
 * callback can be cancelled by its id.
 */
package app.notes.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

public abstract class CallbackRegistry {

    public static final LinkedHashMap pending = new LinkedHashMap();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void cancelPending(int i) {
        LinkedHashMap linkedHashMap = pending;
        Runnable runnable = (Runnable) linkedHashMap.get(i);
        // An unknown id does nothing; a known one is both removed from the handler queue and
        // dropped from the map.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            linkedHashMap.remove(Integer.valueOf(i));
        }
    }
}
