/*
 * Handles taps on the app's note notifications, branching on the integer reqType extra: 2
 * completes a note, 4 shows a snooze picker, 5 dismisses that picker, 6 snoozes to a chosen time,
 * and 7 clears a snooze. The picker for reqType 4 is itself a notification whose buttons broadcast
 * back into this receiver with reqType 6 or 5, or open the time and duration picker activities, so
 * one snooze passes through onReceive twice. Both the picker and the snoozed notice are posted
 * under id noteId + 20, so each replaces the other for that note. The "prefs_nobackup" file
 * carries state between broadcasts: lastSnoozedId holds the note whose picker is showing, and
 * lastReqCode rotates request codes from 21 to 11999. Delayed follow-up work goes through
 * CallbackRegistry, where a note's earlier pending task is cancelled before a new one is posted.
 */
package com.oblavel.notificationnotes

import androidx.core.app.NotificationCompat

import grouping.GroupKeys

import channels.ChannelHelper

import app.notes.AppUtils
import app.notes.GroupUtils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import androidx.core.graphics.drawable.IconCompat

import app.notes.ui.CallbackRegistry
import app.notes.ui.GroupAnimationTask
import app.notes.ui.ResourceTask

import app.notes2.Note
import app.notes2.NoteDatabase
import app.notes2.PeriodType

import tasks.PendingTask

import androidx.preference.PreferenceManager

import java.util.Calendar
import java.util.Locale

class NotificationButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both arguments are nullable in this override, so the method returns early instead of
        // dereferencing a missing context or intent.
        if (intent == null || context == null) return

        // Nothing happens unless both noteId and reqType are present (not -1). A reqType other
        // than 2, 4, 5, 6 or 7 matches no branch and also does nothing.
        val noteId = intent.getIntExtra("noteId", -1)
        val groupId = intent.getIntExtra("groupId", 0)
        val periodTypeOrdinal = intent.getIntExtra("periodType", 0)
        // periodType arrives as an enum ordinal, because every intent built below stores
        // periodType.ordinal. It is turned back into the enum by index.
        val periodType = PeriodType.entries[periodTypeOrdinal]
        val reqType = intent.getIntExtra("reqType", -1)
        // Every string and label below is read through these localized resources, not through
        // context.getResources().
        val localizedResources = AppUtils.localizedResources(context)

        if (noteId != -1 && reqType != -1) {
            if (reqType == 2) {
                // Complete task
                AppUtils.completeNote(context, noteId, false)
                AppUtils.refreshGroupNotification(context, localizedResources, noteId, groupId)

                // Rescheduling from the database happens here only when periodType is not NONE.
                // Completing a note with NONE skips it.
                if (periodType != PeriodType.NONE) {
                    val now = Calendar.getInstance()
                    AppUtils.scheduleFromDatabase(context, now, true)
                }
            } else if (reqType != 4) {
                if (reqType == 5) {
                    // Cancel the snooze prompt and show the note's regular notification again
                    val noteLookupDb = NoteDatabase(context)
                    val noteToUpdate = noteLookupDb.getNote(noteId)
                    if (noteToUpdate != null) {
                        // The note's regular notification is posted again so it takes the place of
                        // the picker that is being dismissed.
                        AppUtils.showNoteNotification(context, localizedResources, noteToUpdate, true)
                    }
                    // Any delayed task queued for this note, such as the one posted 60 s after the
                    // picker opened, is dropped so it cannot run after the picker is gone.
                    CallbackRegistry.cancelPending(noteId)
                    val sharedPrefs = context.getSharedPreferences("prefs_nobackup", 0)
                    // Resetting lastSnoozedId to -1 means the next picker has no previous note to
                    // restore.
                    sharedPrefs.edit().putInt("lastSnoozedId", -1).apply()
                } else if (reqType == 6) {
                    // Snooze until the chosen time
                    val snoozeTargetMillis = intent.getLongExtra("snoozeButtonReqCode", -1L)
                    // The button intents always set a real epoch time, so -1 only occurs when the
                    // extra is absent. In that case the whole branch, including rescheduling, is
                    // skipped.
                    if (snoozeTargetMillis != -1L) {
                        val sharedPrefs = context.getSharedPreferences("prefs_nobackup", 0)
                        // The picker has been answered, so no note is left whose picker should be
                        // restored.
                        sharedPrefs.edit().putInt("lastSnoozedId", -1).apply()

                        val snoozeTargetTime = Calendar.getInstance()
                        snoozeTargetTime.setTimeInMillis(snoozeTargetMillis)
                        AppUtils.snoozeNote(context, noteId, snoozeTargetTime)

                        val noteDb = NoteDatabase(context)
                        val snoozedNote = noteDb.getNote(noteId)
                        if (snoozedNote != null) {
                            // The snoozed notice is posted only when notifications may be posted.
                            // The delayed task and the rescheduling below still run when this
                            // check fails.
                            if (AppUtils.canPostNotifications(context.getApplicationContext())) {
                                val requestPrefs = context.getSharedPreferences("prefs_nobackup", 0)
                                // lastReqCode defaults to 20, so the first code is 21. After 11999
                                // the next value, 12000, falls outside the range and wraps back to
                                // 21.
                                var notifySnoozeCode = requestPrefs.getInt("lastReqCode", 20) + 1
                                if (notifySnoozeCode <= 20 || notifySnoozeCode >= 12000) {
                                    notifySnoozeCode = 21
                                }
                                val globalPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                                val snoozedGroupId = snoozedNote.groupId
                                // The group id stored on the note is turned into a position in the
                                // group list, and that position is what loadGroupInfo and the
                                // group key use.
                                val snoozedGroupPosition = GroupUtils.indexOfGroupId(globalPrefs, snoozedGroupId)
                                val groupInfo = GroupUtils.loadGroupInfo(context, localizedResources, snoozedGroupPosition)
                                val notificationManager = context.getApplicationContext().getSystemService("notification") as NotificationManager

                                val snoozeEnd = snoozedNote.snoozedUntil!!.clone() as Calendar
                                snoozeEnd.add(12, 1)
                                val snoozedNotif = localizedResources.getString(
                                    2131886373,
                                    AppUtils.formatDuration(localizedResources, Calendar.getInstance(), snoozeEnd)
                                )

                                val bigTextStyle = NotificationCompat.BigTextStyle()
                                bigTextStyle.bigText(snoozedNotif)
                                val title = snoozedNote.title
                                bigTextStyle.setBigContentTitle(title)
                                // The summary shows the group name. A "⏰ • " prefix is added only
                                // when the note also has a nextSchedule.
                                bigTextStyle.setSummaryText((if (snoozedNote.nextSchedule == null) "" else "⏰ • ") + groupInfo.name)

                                val androidBuilder = NotificationCompat.Builder(context.getApplicationContext(), "notes")
                                androidBuilder.setSmallIcon(IconCompat.createWithBitmap(groupInfo.icon))
                                androidBuilder.setContentTitle(title)
                                androidBuilder.setContentText(snoozedNotif)
                                androidBuilder.setPriority(4)
                                androidBuilder.setStyle(bigTextStyle)
                                androidBuilder.setVisibility(1)
                                // Grouping by the group's position keeps this notice bundled with
                                // the note's other notifications.
                                androidBuilder.setGroup(GroupKeys.groupKey("notes", snoozedGroupPosition))

                                val actionTitle = localizedResources.getString(2131886409)
                                val snoozedNoteId = snoozedNote.id
                                // The action broadcasts reqType 7 back to this receiver, which
                                // clears the snooze and shows the note again.
                                val actionIntent = Intent(context.getApplicationContext(), NotificationButtonReceiver::class.java)
                                    .putExtra("reqType", 7)
                                    .putExtra("noteId", snoozedNoteId)
                                    .putExtra("groupId", snoozedGroupId)
                                    .putExtra("periodType", snoozedNote.periodType.ordinal)
                                    .putExtra("fromNotification", true)
                                // The request code 12000 + notifySnoozeCode spans 12021 to 23999.
                                // This keeps it apart from the picker's fixed codes 11 to 19 and
                                // the cancel codes 48021 to 59999.
                                val actionPI = PendingIntent.getBroadcast(context.getApplicationContext(), 12000 + notifySnoozeCode, actionIntent, 201326592)
                                androidBuilder.addAction(0, actionTitle, actionPI)
                                androidBuilder.setWhen(Calendar.getInstance().timeInMillis)
                                androidBuilder.setSilent(true)

                                // Notification channels exist only from API 26. Older versions
                                // skip channel creation and rely on the builder alone.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    val channel = ChannelHelper.createChannel(localizedResources.getString(2131886135))
                                    ChannelHelper.configure(channel)
                                    notificationManager.createNotificationChannel(channel)
                                    androidBuilder.setChannelId("notes")
                                }

                                // Posting under noteId + 20 replaces the picker that was shown
                                // under the same id.
                                notificationManager.notify(snoozedNoteId + 20, androidBuilder.build())
                                // The code is saved only after a successful post, so a skipped
                                // post leaves the rotation where it was.
                                requestPrefs.edit().putInt("lastReqCode", notifySnoozeCode).apply()
                            }

                            // ResourceTask does its work after 10 s. It replaces any task already
                            // pending for this note, so at most one delayed task is queued per
                            // note.
                            val closeNotificationTask = ResourceTask(context, localizedResources, noteId, groupId)
                            CallbackRegistry.cancelPending(noteId)
                            val pendingTask = PendingTask(noteId, 2, closeNotificationTask)
                            CallbackRegistry.pending.put(noteId, pendingTask)
                            CallbackRegistry.handler.postDelayed(pendingTask, 10000L)
                        }

                        val now = Calendar.getInstance()
                        // Rescheduling runs even when the note was not found, as long as a target
                        // time was given.
                        AppUtils.scheduleFromDatabase(context, now, true)
                    }
                } else if (reqType == 7) {
                    // Action on the snoozed notification: clear the snooze and show the note again
                    val noteLookupDb = NoteDatabase(context)
                    // When the note no longer exists, nothing is done: the snooze, the pending
                    // task and the schedule stay as they are.
                    val noteToUpdate = noteLookupDb.getNote(noteId)
                    if (noteToUpdate != null) {
                        CallbackRegistry.cancelPending(noteId)
                        // Passing null as the snooze time clears the snooze stored for the note.
                        AppUtils.snoozeNote(context, noteId, null)
                        AppUtils.showNoteNotification(context, localizedResources, Note.copyWithGroup(noteToUpdate, 0, 0x100), true)
                        val calendar = Calendar.getInstance()
                        AppUtils.scheduleFromDatabase(context, calendar, true)
                    }
                }
            } else {
                // Snooze button clicked from regular notification alert
                val snoozedNoteDb = NoteDatabase(context)
                val sharedPrefs = context.getSharedPreferences("prefs_nobackup", 0)
                // Only one picker is tracked at a time. If another note's picker was open, that
                // note's regular notification is posted again before this note's picker replaces
                // it in lastSnoozedId.
                val previousNoteId = sharedPrefs.getInt("lastSnoozedId", -1)
                if (previousNoteId != -1) {
                    val previousNoteCopy = snoozedNoteDb.getNote(previousNoteId)
                    if (previousNoteCopy != null) {
                        AppUtils.showNoteNotification(context, localizedResources, previousNoteCopy, true)
                    }
                }

                // A note deleted meanwhile gets no picker, and its id is not recorded.
                val noteToSnooze = snoozedNoteDb.getNote(noteId) ?: return
                sharedPrefs.edit().putInt("lastSnoozedId", noteId).apply()
                val globalPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                // This is the same "prefs_nobackup" file as sharedPrefs, read here for the
                // request-code rotation.
                val reqCodePrefs = context.getSharedPreferences("prefs_nobackup", 0)
                // The same 21 to 11999 rotation as in the reqType 6 branch. This code is used only
                // for the cancel action, offset by 48000.
                var newRequestCode = reqCodePrefs.getInt("lastReqCode", 20) + 1
                if (newRequestCode <= 20 || newRequestCode >= 12000) {
                    newRequestCode = 21
                }

                val noteGroupId = noteToSnooze.groupId
                val noteGroupPosition = GroupUtils.indexOfGroupId(globalPrefs, noteGroupId)
                val groupInfo = GroupUtils.loadGroupInfo(context, localizedResources, noteGroupPosition)

                // Offer actionable list of default & time-sensitive snooze items 
                val notifManager = context.getApplicationContext().getSystemService("notification") as NotificationManager

                // Prep RemoteViews for Custom Snooze dialog
                val remoteViews = RemoteViews(context.getPackageName(), 2131492977)
                val title = noteToSnooze.title
                // The note title fills the picker header, and the same title is used as the
                // notification's content title below.
                remoteViews.setTextViewText(2131296844, title)

                // Set static texts 
                remoteViews.setTextViewText(2131296832, localizedResources.getString(2131886236, 30))
                remoteViews.setTextViewText(2131296830, localizedResources.getString(2131886184, 1))
                remoteViews.setTextViewText(2131296831, localizedResources.getString(2131886184, 2))
                remoteViews.setTextViewText(2131296841, localizedResources.getString(2131886356))
                remoteViews.setTextViewText(2131296842, localizedResources.getString(2131886359))
                remoteViews.setTextViewText(2131296845, localizedResources.getString(2131886360))
                remoteViews.setTextViewText(2131296833, localizedResources.getString(2131886358))

                // Snooze times logic based on Settings
                val prefsValue = globalPrefs.getString("snoozeTimes", "09:00;__;14:00;__;19:00")!!
                val tokensStr = prefsValue.split(";__;")

                // Every configured time is added twice, as minutes from today's midnight and as
                // the same minutes plus 1440 for tomorrow. This gives 2 × token count entries.
                val allTimings = ArrayList<Int>(tokensStr.size * 2)
                for (timeStr: String in tokensStr) {
                    val splitTime = timeStr.split(":")
                    val numericTime = ArrayList<Int>(splitTime.size)
                    for (itemTime: String in splitTime) {
                        numericTime.add(itemTime.toInt())
                    }
                    val h = numericTime.get(0)
                    // Example: "14:00" gives 14 × 60 + 0 = 840, and 840 + 1440 = 2280 is also
                    // added.
                    val total = h * 60 + numericTime.get(1)
                    allTimings.add(total)
                    allTimings.add(total + 1440) // Same time on the next day
                }

                if (allTimings.size > 1) {
                    // Sorting merges the today and tomorrow copies into one ascending timeline.
                    // The default "09:00;__;14:00;__;19:00" becomes 540, 840, 1140, 1980, 2280,
                    // 2580.
                    allTimings.sort()
                }

                // Start of the current hour plus two hours
                val thresholdMinutes = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + 120
                val upcomingMinutes = ArrayList<Int>()
                var foundIndex = -1

                // The list is sorted, so the first entry at or above the threshold is the earliest
                // allowed time. With the default list and a threshold of 900, this stops at index
                // 2, the value 1140.
                for (i in 0..<allTimings.size) {
                    if (allTimings.get(i) >= thresholdMinutes) {
                        foundIndex = i
                        break
                    }
                }

                // At most three consecutive times are kept. With foundIndex 2 these are 1140, 1980
                // and 2280, meaning 19:00 today and 09:00 and 14:00 tomorrow. If no entry reaches
                // the threshold, the list stays empty and no fixed-time buttons are shown.
                if (foundIndex != -1) {
                    upcomingMinutes.add(allTimings.get(foundIndex))
                    if (foundIndex + 1 < allTimings.size) {
                        upcomingMinutes.add(allTimings.get(foundIndex + 1))
                        if (foundIndex + 2 < allTimings.size) {
                            upcomingMinutes.add(allTimings.get(foundIndex + 2))
                        }
                    }
                }

                val formattedSnoozeUI = ArrayList<String>(upcomingMinutes.size)
                for (totalMinutesAvail: Int in upcomingMinutes) {
                    val labelResId: Int

                    // Each minute value chooses a label by time-of-day band, with separate bands
                    // for today (below 1440) and tomorrow. The exact values 720 and 2160 have
                    // labels of their own, apart from their neighbours. Using the example, 1140
                    // falls in the 1020 to 1199 band, 1980 in 1800 to 2159, and 2280 in 2161 to
                    // 2459.
                    if (totalMinutesAvail >= 0 && totalMinutesAvail < 360) { // 00:00 - 05:59
                        labelResId = 2131886362
                    } else if (360 <= totalMinutesAvail && totalMinutesAvail < 720) { // 06:00 - 11:59
                        labelResId = 2131886364
                    } else if (totalMinutesAvail == 720) { // 12:00
                        labelResId = 2131886366
                    } else if (721 <= totalMinutesAvail && totalMinutesAvail < 1020) { // 12:01 - 16:59
                        labelResId = 2131886361
                    } else if (1020 <= totalMinutesAvail && totalMinutesAvail < 1200) { // 17:00 - 19:59
                        labelResId = 2131886363
                    } else if (1200 <= totalMinutesAvail && totalMinutesAvail < 1440) { // 20:00 - 23:59
                        labelResId = 2131886365
                    } else if (1440 <= totalMinutesAvail && totalMinutesAvail < 1800) { // 24:00 - 29:59
                        labelResId = 2131886368
                    } else if (1800 <= totalMinutesAvail && totalMinutesAvail < 2160) { // 30:00 - 35:59
                        labelResId = 2131886370
                    } else if (totalMinutesAvail == 2160) { // 36:00
                        labelResId = 2131886372
                    } else if (2161 <= totalMinutesAvail && totalMinutesAvail < 2460) { // 36:01 - 40:59
                        labelResId = 2131886367
                    } else if (2460 <= totalMinutesAvail && totalMinutesAvail < 2640) { // 41:00 - 43:59
                        labelResId = 2131886369
                    } else {
                        labelResId = 2131886371 // 44:00 and later
                    }

                    val adjustedTotalMinutes: Int
                    // Tomorrow's values are shifted back by 1440 so the clock text reads as a time
                    // of day. For example, 1980 becomes 540 and is shown as 09:00.
                    if (totalMinutesAvail >= 1440) {
                        adjustedTotalMinutes = totalMinutesAvail - 1440
                    } else {
                        adjustedTotalMinutes = totalMinutesAvail
                    }

                    val realHour = adjustedTotalMinutes / 60
                    val realMins = adjustedTotalMinutes % 60

                    formattedSnoozeUI.add(localizedResources.getString(labelResId, java.lang.String.format(Locale.getDefault(), "%02d:%02d", realHour, realMins)))
                }

                // The three fixed-time slots are shown only when a matching time exists. Unused
                // slots keep the visibility set in the layout.
                if (formattedSnoozeUI.size > 0) {
                    remoteViews.setTextViewText(2131296846, formattedSnoozeUI.get(0))
                    remoteViews.setViewVisibility(2131296846, 0)
                }
                if (formattedSnoozeUI.size > 1) {
                    remoteViews.setTextViewText(2131296847, formattedSnoozeUI.get(1))
                    remoteViews.setViewVisibility(2131296847, 0)
                }
                if (formattedSnoozeUI.size > 2) {
                    remoteViews.setTextViewText(2131296848, formattedSnoozeUI.get(2))
                    remoteViews.setViewVisibility(2131296848, 0)
                }

                // Shared intent for the snooze buttons; only the target time changes
                val buttonIntent = Intent(context.getApplicationContext(), NotificationButtonReceiver::class.java)
                    .putExtra("reqType", 6) // Custom Snooze reqType
                    .putExtra("snoozeButtonReqCode", 0L) // placeholder
                    .putExtra("noteId", noteToSnooze.id)
                    .putExtra("groupId", noteGroupId)
                    .putExtra("periodType", noteToSnooze.periodType.ordinal)
                    .putExtra("fromNotification", true)

                val currentTimeInMillis = Calendar.getInstance().timeInMillis
                // These are 1,800,000 ms, 3,600,000 ms and 7,200,000 ms, each added to the time
                // when the picker was built, not the time of the tap.
                val thirtyMinutes = (60 * 30 * 1000).toLong()
                val oneHour = (60 * 60 * 1000).toLong()
                val twoHours = (60 * 60 * 2 * 1000).toLong()

                // 30 mins relative
                buttonIntent.removeExtra("snoozeButtonReqCode")
                buttonIntent.putExtra("snoozeButtonReqCode", currentTimeInMillis + thirtyMinutes)
                // Extras do not count when PendingIntents are matched, so each button needs its
                // own request code (11, 12, 13, then 15 to 17) to keep its own target time.
                val pi30 = PendingIntent.getBroadcast(context, 11, buttonIntent, 201326592)
                remoteViews.setOnClickPendingIntent(2131296832, pi30)

                // 1 Hour relative
                buttonIntent.removeExtra("snoozeButtonReqCode")
                buttonIntent.putExtra("snoozeButtonReqCode", currentTimeInMillis + oneHour)
                val pi1H = PendingIntent.getBroadcast(context, 12, buttonIntent, 201326592)
                remoteViews.setOnClickPendingIntent(2131296830, pi1H)

                // 2 Hour relative
                buttonIntent.removeExtra("snoozeButtonReqCode")
                buttonIntent.putExtra("snoozeButtonReqCode", currentTimeInMillis + twoHours)
                val pi2H = PendingIntent.getBroadcast(context, 13, buttonIntent, 201326592)
                remoteViews.setOnClickPendingIntent(2131296831, pi2H)

                // Buttons for the next configured snooze times
                if (formattedSnoozeUI.size > 0) {
                    // The calendar is reset to the start of today and the minute offset is added,
                    // so an offset of 1980 gives an epoch time of 09:00 tomorrow.
                    val calInst = Calendar.getInstance()
                    calInst.set(11, 0)
                    calInst.set(12, 0)
                    calInst.set(13, 0)
                    calInst.add(12, upcomingMinutes.get(0))

                    buttonIntent.removeExtra("snoozeButtonReqCode")
                    buttonIntent.putExtra("snoozeButtonReqCode", calInst.timeInMillis)
                    val pI_btn_1 = PendingIntent.getBroadcast(context, 15, buttonIntent, 201326592)
                    remoteViews.setOnClickPendingIntent(2131296846, pI_btn_1)
                }
                if (formattedSnoozeUI.size > 1) {
                    val calInst = Calendar.getInstance()
                    calInst.set(11, 0)
                    calInst.set(12, 0)
                    calInst.set(13, 0)
                    calInst.add(12, upcomingMinutes.get(1))

                    buttonIntent.removeExtra("snoozeButtonReqCode")
                    buttonIntent.putExtra("snoozeButtonReqCode", calInst.timeInMillis)
                    val pI_btn_2 = PendingIntent.getBroadcast(context, 16, buttonIntent, 201326592)
                    remoteViews.setOnClickPendingIntent(2131296847, pI_btn_2)
                }
                if (formattedSnoozeUI.size > 2) {
                    val calInst = Calendar.getInstance()
                    calInst.set(11, 0)
                    calInst.set(12, 0)
                    calInst.set(13, 0)
                    calInst.add(12, upcomingMinutes.get(2))

                    buttonIntent.removeExtra("snoozeButtonReqCode")
                    buttonIntent.putExtra("snoozeButtonReqCode", calInst.timeInMillis)
                    val pI_btn_3 = PendingIntent.getBroadcast(context, 17, buttonIntent, 201326592)
                    remoteViews.setOnClickPendingIntent(2131296848, pI_btn_3)
                }

                // Custom TimePicker Dialog Intent
                val editCustomIntent = Intent(context, TransparentTimePicker::class.java)
                editCustomIntent.setFlags(268435456)
                // This extra carries the integer 19, the same value as the activity's request
                // code. It is not a target time.
                editCustomIntent.putExtra("snoozeButtonReqCode", 19)
                editCustomIntent.putExtra("noteId", noteToSnooze.id)
                editCustomIntent.putExtra("groupId", noteGroupId)
                editCustomIntent.putExtra("fromNotification", true)

                // Request code 19 for the time picker and 14 for the duration picker keep the two
                // activity PendingIntents apart.
                val editCustomPending = PendingIntent.getActivity(context, 19, editCustomIntent, 201326592)
                remoteViews.setOnClickPendingIntent(2131296845, editCustomPending)

                // Custom duration: the same extras for the duration picker, under request code 14
                val editDurationIntent = Intent(editCustomIntent).setClass(context, TransparentDurationPicker::class.java)
                remoteViews.setOnClickPendingIntent(2131296833, PendingIntent.getActivity(context, 14, editDurationIntent, 201326592))

                // Prepare UI
                val builder = NotificationCompat.Builder(context.getApplicationContext(), "notes")
                builder.setSmallIcon(IconCompat.createWithBitmap(groupInfo.icon))
                builder.setContentTitle(title)
                builder.setContentText(noteToSnooze.body)
                builder.setPriority(4)
                // The decorated style keeps the system header around the custom picker layout.
                builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                builder.setCustomContentView(remoteViews)
                builder.setVisibility(1)
                builder.setGroup(GroupKeys.groupKey("notes", noteGroupPosition))

                val cancelSnoozeString = localizedResources.getString(2131886132)
                val cancelSnoozeIntent = Intent(context.getApplicationContext(), NotificationButtonReceiver::class.java)
                    .putExtra("reqType", 5)
                    .putExtra("noteId", noteToSnooze.id)
                    .putExtra("groupId", noteGroupId)
                    .putExtra("periodType", noteToSnooze.periodType.ordinal)
                    .putExtra("fromNotification", true)
                // The request code newRequestCode + 48000 spans 48021 to 59999, so each new picker
                // gets a fresh cancel PendingIntent.
                val cancelSnoozePI = PendingIntent.getBroadcast(context.getApplicationContext(), newRequestCode + 48000, cancelSnoozeIntent, 201326592)
                builder.addAction(0, cancelSnoozeString, cancelSnoozePI)
                builder.setSilent(true)

                if (Build.VERSION.SDK_INT >= 26) {
                    val channel = ChannelHelper.createChannel(localizedResources.getString(2131886135))
                    ChannelHelper.configure(channel)
                    notifManager.createNotificationChannel(channel)
                    builder.setChannelId("notes")
                }

                // Posting under noteId + 20 puts the picker in place of that note's regular
                // notification under the same id.
                notifManager.notify(noteToSnooze.id + 20, builder.build())
                // Saving the code after posting moves the rotation forward for the next picker or
                // snoozed notice.
                reqCodePrefs.edit().putInt("lastReqCode", newRequestCode).apply()

                // The note is read again after posting. The delayed task is queued only if the
                // note still exists.
                val finalCheckNote = snoozedNoteDb.getNote(noteId)
                if (finalCheckNote != null) {
                    val closeNotificationTask = GroupAnimationTask(context, localizedResources, finalCheckNote, 0)
                    // Any earlier task for this note is cancelled, and the GroupAnimationTask then
                    // runs after 60 s. A reqType 5, 6 or 7 broadcast for the note cancels it
                    // sooner.
                    CallbackRegistry.cancelPending(noteId)
                    val runnable = PendingTask(noteId, 2, closeNotificationTask)
                    CallbackRegistry.pending.put(noteId, runnable)
                    CallbackRegistry.handler.postDelayed(runnable, 60000L)
                }
            }
        }
    }

    companion object {
        @JvmField
        val initialValue: Int = 0
    }
}
