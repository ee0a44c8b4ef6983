/*
 * Runs on each alarm broadcast to keep notifications and reminders going. A broadcast with no
 * intent, or one without the noteAlarm extra, first initialises the group preferences and starts
 * the notification service. Every broadcast with a context then refreshes reminders and
 * reschedules from the database, using a Calendar shifted ahead of the current time.
 */
package com.oblavel.notificationnotes;

import app.notes.AppUtils;
import app.notes.GroupUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.LinkedHashSet;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context != null) {
            // Reading these fields initialises the classes' statics
            int notificationId = NotificationService.notificationId;
            // Resources in the app's chosen language are passed to both the service start and the
            // reminder refresh.
            Resources localizedResources = AppUtils.localizedResources(context);
            // Only broadcasts that carry noteAlarm skip the service restart and go straight to the
            // reminder work.
            if (intent == null || !intent.hasExtra("noteAlarm")) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                Intrinsics.checkNotNull(sharedPreferences);
                GroupUtils.initGroupPreferences(sharedPreferences);
                String cachedLanguage = MainActivity.cachedLanguage;
                AppUtils.startNotificationService(context, localizedResources);
            }
            // The calendar is advanced by 1 in field 12 and 30 in field 13, and this one shifted
            // instance is then given to both refreshReminders and scheduleFromDatabase.
            Calendar instance = Calendar.getInstance();
            instance.add(12, 1);
            instance.add(13, 30);
            LinkedHashSet noteSet = AddNoteActivity.openNoteIds;
            AppUtils.refreshReminders(context, localizedResources, instance);
            AppUtils.scheduleFromDatabase(context, instance, false);
        }
    }
}
