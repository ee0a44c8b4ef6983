/*
 * A Quick Settings tile that, when tapped, opens AddNoteActivity in a new task with the
 * fromNotification extra and collapses the shade. While it is listening it shows itself as active,
 * with a label and, from API 29, a subtitle.
 */
package com.oblavel.notificationnotes.ui;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;

import com.oblavel.notificationnotes.AddNoteActivity;

import androidx.core.content.ContextCompat;

public final class Tile extends TileService {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onClick() {
        super.onClick();
        // API 34 added startActivityAndCollapse(PendingIntent), and older releases take the Intent
        // overload in the else branch. Request code 9 with FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent and replaces its extras.
        if (Build.VERSION.SDK_INT >= 34) {
            Context context = this.getApplicationContext();
            Intent intent = new Intent(this.getApplicationContext(), AddNoteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fromNotification", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 9, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            this.startActivityAndCollapse(pendingIntent);
        } else {
            Intent intent = new Intent(this.getApplicationContext(), AddNoteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fromNotification", true);
            this.startActivityAndCollapse(intent);
        }
    }

    @Override
    public final void onStartListening() {
        super.onStartListening();
        android.service.quicksettings.Tile tile = this.getQsTile();
        // 2 is Tile.STATE_ACTIVE.
        tile.setState(2);
        tile.setLabel(ContextCompat.getString(this, 2131886394));

        // setSubtitle exists only from API 29, so older releases show the label alone.
        if (Build.VERSION.SDK_INT >= 29) {
            tile.setSubtitle(ContextCompat.getString(this, 2131886114));
        }

        // None of the state, label or subtitle changes reach the shade until updateTile is called.
        tile.updateTile();
    }

    @Override
    public final void onTileAdded() {
        super.onTileAdded();
        Context context = this.getApplicationContext();
        ComponentName componentName = new ComponentName(this.getApplicationContext(), Tile.class);
        // Asks the system to start listening for this tile, which leads to onStartListening and
        // the update above.
        TileService.requestListeningState(context, componentName);
    }
}
