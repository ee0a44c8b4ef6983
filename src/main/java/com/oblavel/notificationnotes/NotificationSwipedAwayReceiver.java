/*
 * Reacts to a notification being swiped away by showing it again. When a noteId extra is present,
 * the note is loaded from NoteDatabase and its notification is shown again, or nothing happens if
 * no note is found. When there is no intent, or no id, the notification service is started
 * instead.
 */
package com.oblavel.notificationnotes;

import app.notes.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import app.notes2.Note;
import app.notes2.NoteDatabase;

import java.util.LinkedHashSet;

public final class NotificationSwipedAwayReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context != null) {
            // Reading these fields initialises the classes' statics
            int notificationId = NotificationService.notificationId;
            Resources localizedResources = AppUtils.localizedResources(context);
            // -1 stands for both a null intent and an absent extra, so an actual note id of -1
            // would take the service branch.
            int noteId = intent != null ? intent.getIntExtra("noteId", -1) : -1;
            if (noteId != -1) {
                // A new database helper is created for this single lookup on every broadcast.
                Note note = new NoteDatabase(context).getNote(noteId);
                if (note != null) {
                    LinkedHashSet noteSet = AddNoteActivity.openNoteIds;
                    AppUtils.showNoteNotification(context, localizedResources, note, false);
                }
            } else {
                String cachedLanguage = MainActivity.cachedLanguage;
                AppUtils.startNotificationService(context, localizedResources);
            }
        }
    }
}
