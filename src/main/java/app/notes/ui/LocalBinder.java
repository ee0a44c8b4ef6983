/*
 * A Binder subclass that adds no members of its own.
 */
package app.notes.ui;

import android.os.Binder;

public final class LocalBinder extends Binder {
}
