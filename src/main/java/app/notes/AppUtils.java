package app.notes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.preference.PreferenceManager;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.AlarmReceiver;
import com.oblavel.notificationnotes.MainActivity;
import com.oblavel.notificationnotes.NotificationButtonReceiver;
import com.oblavel.notificationnotes.NotificationService;
import com.oblavel.notificationnotes.NotificationSwipedAwayReceiver;
import com.oblavel.notificationnotes.R;

import app.notes.ui.NoteGroup;
import app.notes.ui.RingtonePlayer;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import app.notes2.PeriodType;

import channels.ChannelHelper;
import grouping.GroupKeys;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * The app's notification engine and the small helpers its screens share.
 *
 * Notification ids: 1 is the persistent quick-add notification (NotificationService),
 * GROUP_SUMMARY_ID_BASE + group position the summary of a group, and NOTE_ID_OFFSET + note id the
 * note's own notification (NotificationButtonReceiver posts the snooze picker and the snooze
 * confirmation under the same id, so each replaces the other). Notes are grouped by the position
 * of their group (GroupKeys, as NotificationButtonReceiver does).
 */
public final class AppUtils {
    /**
     * Ringtones waiting to be played, one every 1500 ms, by RingtonePlayer. A set, so that many
     * notes of one group posted at once play its sound once.
     */
    public static final LinkedHashSet<Uri> soundQueue = new LinkedHashSet<>();

    public static final int PERSISTENT_NOTIFICATION_ID = 1;
    public static final int GROUP_SUMMARY_ID_BASE = 2;
    public static final int NOTE_ID_OFFSET = 20;

    /** Request code blocks of the note's actions, on top of the rolling code (21..11999). */
    private static final int COMPLETE_REQUEST_BASE = 24000;
    private static final int SNOOZE_REQUEST_BASE = 36000;
    private static final int ALARM_REQUEST_CODE = 0;
    private static final int PENDING_FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
    private static final String GROUP_KEY_PREFIX = "notes";
    private static final String NO_BACKUP_PREFS = "prefs_nobackup";
    /** The moment up to which refreshReminders has already alerted due notes. */
    private static final String LAST_REMINDER_CHECK = "lastReminderCheck";
    private static final long VIBRATION_MILLIS = 400L;

    private AppUtils() {
    }

    /** Resources in the language chosen in the pref `language` ("system": the device's). */
    public static Resources localizedResources(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", "system");
        if (language == null || language.equals("system")) {
            return context.getResources();
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(configuration).getResources();
    }

    /**
     * Completes a note: a repeating note moves on to its first occurrence after now, any other
     * note is removed (it goes to the removed tab). Its snooze ends either way. With
     * rescheduleAlarm the next alarm is set again (callers that don't do it themselves).
     */
    public static void completeNote(Context context, int noteId, boolean rescheduleAlarm) {
        NoteDatabase database = new NoteDatabase(context);
        Note note = database.getNote(noteId);
        if (note == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        ContentValues values = new ContentValues();
        if (isRepeating(note) && note.nextSchedule != null) {
            values.put("nextSchedule", NoteDatabase.formatTimestamp(nextOccurrence(note, note.nextSchedule, now)));
        } else {
            values.put("removed", Integer.valueOf(1));
            values.put("updatedOn", NoteDatabase.formatTimestamp(now));
        }
        values.put("snoozedUntil", "NULL");
        database.updateColumns(noteId, values);
        if (rescheduleAlarm) {
            scheduleFromDatabase(context, now, true);
        }
    }

    /**
     * After note noteId of group groupId changed: withdraws the note's notification (a note that
     * is still due is posted again by its caller) and updates that group's summary, or withdraws
     * it when no note of the group is shown any more.
     */
    public static void refreshGroupNotification(Context context, Resources res, int noteId, int groupId) {
        NotificationManager notificationManager = notificationManager(context);
        notificationManager.cancel(NOTE_ID_OFFSET + noteId);
        updateGroupSummary(context, res, notificationManager, groupPosition(context, groupId), NOTE_ID_OFFSET + noteId, null);
    }

    /**
     * Sets the one alarm (AlarmReceiver, extra "noteAlarm" = the note's id) for the earliest
     * moment after now at which a note falls due: the end of its snooze, its schedule, or the
     * next occurrence of a repeating note. Without such a moment, cancelPrevious withdraws an
     * alarm set earlier (AlarmReceiver passes false: its alarm has just gone off).
     */
    public static void scheduleFromDatabase(Context context, Calendar now, boolean cancelPrevious) {
        Calendar next = null;
        int nextNoteId = -1;
        for (Note note : new NoteDatabase(context).loadNotes(Boolean.FALSE)) {
            Calendar due = null;
            if (note.snoozedUntil != null && note.snoozedUntil.after(now)) {
                due = note.snoozedUntil;
            } else if (note.nextSchedule != null && (note.nextSchedule.after(now) || isRepeating(note))) {
                due = nextOccurrence(note, note.nextSchedule, now);
            }
            if (due != null && (next == null || due.before(next))) {
                next = due;
                nextNoteId = note.id;
            }
        }
        Context appContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(appContext, AlarmReceiver.class).putExtra("noteAlarm", nextNoteId);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(appContext, ALARM_REQUEST_CODE, intent, PENDING_FLAGS);
        if (next != null) {
            if (exactAlarmsAllowed(appContext)) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarmIntent);
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarmIntent);
            }
        } else if (cancelPrevious) {
            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Posts the notifications of all active notes that are due at now (neither snoozed nor
     * scheduled past now), so they reflect the current settings and survive a reboot. Only notes
     * that fell due since the previous check alert; the others are posted again quietly.
     */
    public static void refreshReminders(Context context, Resources res, Calendar now) {
        SharedPreferences noBackup = context.getSharedPreferences(NO_BACKUP_PREFS, Context.MODE_PRIVATE);
        long lastCheck = noBackup.getLong(LAST_REMINDER_CHECK, 0L);
        for (Note note : new NoteDatabase(context).loadNotes(Boolean.FALSE)) {
            Calendar due = note.snoozedUntil != null ? note.snoozedUntil : note.nextSchedule;
            if (due != null && due.after(now)) {
                continue;
            }
            // The latest moment the note fell due: a repeating note's latest occurrence so far.
            if (due != null && note.snoozedUntil == null && isRepeating(note)) {
                Calendar latest = (Calendar) due.clone();
                Calendar step = (Calendar) due.clone();
                step.add(note.periodType.calendarField, note.period);
                while (!step.after(now)) {
                    latest = (Calendar) step.clone();
                    step.add(note.periodType.calendarField, note.period);
                }
                due = latest;
            }
            showNoteNotification(context, res, note, due != null && due.getTimeInMillis() > lastCheck);
        }
        noBackup.edit().putLong(LAST_REMINDER_CHECK, Math.max(lastCheck, now.getTimeInMillis())).apply();
    }

    /**
     * Posts the note's notification on channel "notes": its group's icon and name, complete
     * (reqType 2) and snooze (reqType 4) actions for NotificationButtonReceiver, the tap action of
     * the pref `tapping_action` and, unless the pref `swiping_dismisses` is on, a delete intent
     * that posts it again (NotificationSwipedAwayReceiver). With alert, a note not shown yet makes
     * its group's sound: the channel's for the default tone, the group's own tone through
     * soundQueue and RingtonePlayer (the notification itself then stays silent), none for "no
     * sound". Then the group's summary is updated.
     */
    public static void showNoteNotification(Context context, Resources res, Note note, boolean alert) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences requestPrefs = context.getSharedPreferences(NO_BACKUP_PREFS, Context.MODE_PRIVATE);
        NotificationManager notificationManager = notificationManager(context);
        int notificationId = NOTE_ID_OFFSET + note.id;
        // The same rolling request code as NotificationButtonReceiver: 21..11999, stored after
        // the notification is posted.
        int requestCode = requestPrefs.getInt("lastReqCode", 20) + 1;
        if (requestCode <= 20 || requestCode >= 12000) {
            requestCode = 21;
        }
        int position = groupPosition(appContext, note.groupId);
        NoteGroup group = GroupUtils.loadGroupInfo(appContext, res, position);
        createNoteChannel(notificationManager, res);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
                .bigText(note.body)
                .setBigContentTitle(note.title)
                .setSummaryText((note.nextSchedule == null ? "" : "⏰ • ") + group.name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, ChannelHelper.NOTE_CHANNEL_ID)
                .setSmallIcon(IconCompat.createWithBitmap(group.icon))
                .setContentTitle(note.title)
                .setContentText(note.body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(style)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setGroup(GroupKeys.groupKey(GROUP_KEY_PREFIX, position))
                .setOnlyAlertOnce(true);
        if (note.updatedOn != null) {
            builder.setWhen(note.updatedOn.getTimeInMillis());
        }
        builder.addAction(0, res.getString(R.string.action_complete),
                PendingIntent.getBroadcast(appContext, COMPLETE_REQUEST_BASE + requestCode, buttonIntent(appContext, note, 2), PENDING_FLAGS));
        builder.addAction(0, res.getString(R.string.action_snooze),
                PendingIntent.getBroadcast(appContext, SNOOZE_REQUEST_BASE + requestCode, buttonIntent(appContext, note, 4), PENDING_FLAGS));

        String tappingAction = prefs.getString("tapping_action", "edit");
        if ("edit".equals(tappingAction)) {
            Intent edit = new Intent(appContext, AddNoteActivity.class)
                    .putExtra("noteId", note.id)
                    .putExtra("fromNotification", true)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(appContext, requestCode, edit, PENDING_FLAGS));
        } else if ("main".equals(tappingAction)) {
            Intent main = new Intent(appContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(appContext, requestCode, main, PENDING_FLAGS));
        }
        if (!prefs.getBoolean("swiping_dismisses", false)) {
            Intent swiped = new Intent(appContext, NotificationSwipedAwayReceiver.class).putExtra("noteId", note.id);
            builder.setDeleteIntent(PendingIntent.getBroadcast(appContext, requestCode, swiped, PENDING_FLAGS));
        }

        boolean ownSound = group.sound != null && !Uri.EMPTY.equals(group.sound);
        boolean newlyShown = alert && !isShown(notificationManager, notificationId);
        if (newlyShown && group.sound != null && !ownSound) {
            // Before Android O there is no channel: the default tone comes with the notification.
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        } else {
            builder.setSilent(true);
        }
        notificationManager.notify(notificationId, builder.build());
        requestPrefs.edit().putInt("lastReqCode", requestCode).apply();
        if (newlyShown && ownSound) {
            // One player runs while the queue is not empty; it vibrates with each sound.
            boolean idle = soundQueue.isEmpty();
            soundQueue.add(group.sound);
            if (idle) {
                new Handler(Looper.getMainLooper()).post(new RingtonePlayer(appContext, true));
            }
        }
        updateGroupSummary(appContext, res, notificationManager, position, -1, group);
    }

    /** Withdraws the note's notification; with markRemoved the note also moves to the removed tab. */
    public static void cancelNoteNotification(Context context, int noteId, boolean markRemoved) {
        notificationManager(context).cancel(NOTE_ID_OFFSET + noteId);
        if (markRemoved) {
            ContentValues values = new ContentValues();
            values.put("removed", Integer.valueOf(1));
            // The removed tab purges notes 30 days after this stamp.
            values.put("updatedOn", NoteDatabase.formatTimestamp(Calendar.getInstance()));
            new NoteDatabase(context).updateColumns(noteId, values);
        }
    }

    /**
     * Stores the note's snooze end (null clears the snooze) and sets the next alarm for it. A
     * snooze whose end has come is due: its alarm is set for that end (stored to the second), so
     * it goes off at once and AlarmReceiver shows the note again.
     */
    public static void snoozeNote(Context context, int noteId, Calendar until) {
        ContentValues values = new ContentValues();
        values.put("snoozedUntil", until == null ? "NULL" : NoteDatabase.formatTimestamp(until));
        new NoteDatabase(context).updateColumns(noteId, values);
        Calendar now = Calendar.getInstance();
        if (until != null && !until.after(now)) {
            now.setTimeInMillis(until.getTimeInMillis() / 1000 * 1000 - 1);
        }
        scheduleFromDatabase(context, now, true);
    }

    /** Notifications are enabled for the app and, from Android 13, POST_NOTIFICATIONS is granted. */
    public static boolean canPostNotifications(Context context) {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Exact alarms are allowed (always before Android 12). */
    public static boolean exactAlarmsAllowed(Context context) {
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return alarmManager.canScheduleExactAlarms();
    }

    /** Opens the system page where the user allows the app's exact alarms (Android 12 and up). */
    public static void requestExactAlarmPermission(Context context) {
        if (Build.VERSION.SDK_INT < 31) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts NotificationService when the pref `show_persistent_notification` is on (the
     * default): as a foreground service from Android O. Where it cannot be started so, or before
     * Android O (where the service posts nothing), the persistent notification is posted here.
     */
    public static void startNotificationService(Context context, Resources res) {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_persistent_notification", true)) {
            return;
        }
        Intent intent = new Intent(context, NotificationService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                ContextCompat.startForegroundService(context, intent);
            } catch (RuntimeException e) {
                showPersistentNotification(context, res);
            }
        } else {
            context.startService(intent);
            showPersistentNotification(context, res);
        }
    }

    /**
     * Posts the ongoing quick-add notification (id 1, channel "persistent"): a tap opens a new
     * note; swiping it away starts the service again (NotificationSwipedAwayReceiver without a
     * note id). Given the service itself, it makes the service a foreground service.
     */
    public static void showPersistentNotification(Context context, Resources res) {
        Context appContext = context.getApplicationContext();
        NotificationManager notificationManager = notificationManager(context);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(ChannelHelper.createPersistentChannel(res.getString(R.string.quick_note)));
        }
        Intent newNote = new Intent(appContext, AddNoteActivity.class)
                .putExtra("fromNotification", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent swiped = new Intent(appContext, NotificationSwipedAwayReceiver.class);
        Notification notification = new NotificationCompat.Builder(appContext, ChannelHelper.PERSISTENT_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(res.getString(R.string.quick_note))
                .setContentText(res.getString(R.string.persistent_notification_text))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setShowWhen(false)
                .setContentIntent(PendingIntent.getActivity(appContext, PERSISTENT_NOTIFICATION_ID, newNote, PENDING_FLAGS))
                .setDeleteIntent(PendingIntent.getBroadcast(appContext, PERSISTENT_NOTIFICATION_ID, swiped, PENDING_FLAGS))
                .build();
        if (context instanceof Service) {
            ((Service) context).startForeground(PERSISTENT_NOTIFICATION_ID, notification);
        } else {
            notificationManager.notify(PERSISTENT_NOTIFICATION_ID, notification);
        }
    }

    /**
     * The day of the calendar as the date fields show it: today, tomorrow or yesterday, the
     * weekday within the coming week, else the date.
     */
    public static String formatDayLabel(Resources res, Calendar day) {
        Locale locale = res.getConfiguration().getLocales().get(0);
        Calendar today = startOfDay(Calendar.getInstance());
        // Rounded, so that a day with a daylight-saving change still counts as one day.
        long days = Math.round((startOfDay(day).getTimeInMillis() - today.getTimeInMillis()) / (double) DateUtils.DAY_IN_MILLIS);
        if (days == 0) {
            return res.getString(R.string.today);
        } else if (days == 1) {
            return res.getString(R.string.tomorrow);
        } else if (days == -1) {
            return res.getString(R.string.yesterday);
        } else if (days > 1 && days < 7) {
            return new SimpleDateFormat("EEEE", locale).format(day.getTime());
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(day.getTime());
    }

    /**
     * The time from one calendar to the other in whole days, hours and minutes (minutes cut
     * off, so callers add a minute to round up), e.g. "1 day 2 hours 5 minutes"; zero parts are
     * left out and less than a minute reads "0 minutes".
     */
    public static String formatDuration(Resources res, Calendar from, Calendar to) {
        long minutes = Math.max(0L, (to.getTimeInMillis() - from.getTimeInMillis()) / DateUtils.MINUTE_IN_MILLIS);
        int days = (int) (minutes / 1440L);
        int hours = (int) (minutes % 1440L / 60L);
        int mins = (int) (minutes % 60L);
        ArrayList<String> parts = new ArrayList<>();
        if (days > 0) {
            parts.add(res.getQuantityString(R.plurals.duration_days, days, days));
        }
        if (hours > 0) {
            parts.add(res.getQuantityString(R.plurals.duration_hours, hours, hours));
        }
        if (mins > 0 || parts.isEmpty()) {
            parts.add(res.getQuantityString(R.plurals.duration_minutes, mins, mins));
        }
        return TextUtils.join(" ", parts);
    }

    /** Shows a toast in place of the app's previous one (MainActivity.toast). */
    public static void showToast(Context context, int resId, boolean longDuration) {
        Toast previous = MainActivity.toast;
        if (previous != null) {
            previous.cancel();
        }
        Toast toast = Toast.makeText(context, resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        MainActivity.toast = toast;
        toast.show();
    }

    /** The drawable drawn at its intrinsic size (at least 1×1) into a new ARGB_8888 bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }

    /**
     * A new bitmap of the icon's shape: pixels whose luminance index (0..255, the weights of
     * showIconPicker) is at or below the threshold, as Otsu's dark class there, become opaque
     * white, the rest transparent; invert swaps the two.
     * Transparent pixels of the input stay transparent. The input bitmap is left as it is.
     */
    public static Bitmap styleIcon(Context context, Bitmap bitmap, int threshold, boolean invert) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            double luminance = Color.red(pixel) * 0.2126d + Color.green(pixel) * 0.7152d + Color.blue(pixel) * 0.0722d;
            boolean shape = ((int) luminance <= threshold) != invert && Color.alpha(pixel) >= 128;
            pixels[i] = shape ? Color.WHITE : Color.TRANSPARENT;
        }
        Bitmap styled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        styled.setPixels(pixels, 0, width, 0, 0, width, height);
        return styled;
    }

    /** One short vibration, where the device has a vibrator. */
    public static void vibrateDevice(Context context) {
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATION_MILLIS);
        }
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Creates (or renames) channel "notes" as NotificationButtonReceiver does. */
    private static void createNoteChannel(NotificationManager notificationManager, Resources res) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = ChannelHelper.createChannel(res.getString(R.string.channel_notes));
            ChannelHelper.configure(channel);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /** The position of the group in the stored group list (the defaults are stored first). */
    private static int groupPosition(Context context, int groupId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        GroupUtils.initGroupPreferences(prefs);
        return GroupUtils.indexOfGroupId(prefs, groupId);
    }

    /** The extras NotificationButtonReceiver reads, for the given reqType. */
    private static Intent buttonIntent(Context context, Note note, int reqType) {
        return new Intent(context, NotificationButtonReceiver.class)
                .putExtra("reqType", reqType)
                .putExtra("noteId", note.id)
                .putExtra("groupId", note.groupId)
                .putExtra("periodType", note.periodType.ordinal())
                .putExtra("fromNotification", true);
    }

    private static boolean isShown(NotificationManager notificationManager, int notificationId) {
        for (StatusBarNotification shown : notificationManager.getActiveNotifications()) {
            if (shown.getId() == notificationId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the summary of the group at this position over the notes of it that are shown
     * (leaving out excludedId, just withdrawn), or withdraws it when none is left. group is the
     * caller's group at this position, loaded and with channel "notes" created, or null.
     */
    private static void updateGroupSummary(Context context, Resources res, NotificationManager notificationManager, int position, int excludedId, NoteGroup group) {
        String groupKey = GroupKeys.groupKey(GROUP_KEY_PREFIX, position);
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (StatusBarNotification shown : notificationManager.getActiveNotifications()) {
            Notification notification = shown.getNotification();
            if (shown.getId() != excludedId && groupKey.equals(notification.getGroup())
                    && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0) {
                titles.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            }
        }
        int summaryId = GROUP_SUMMARY_ID_BASE + position;
        if (titles.isEmpty()) {
            notificationManager.cancel(summaryId);
            return;
        }
        if (group == null) {
            group = GroupUtils.loadGroupInfo(context, res, position);
            createNoteChannel(notificationManager, res);
        }
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setSummaryText(group.name);
        for (CharSequence title : titles) {
            style.addLine(title);
        }
        Notification summary = new NotificationCompat.Builder(context.getApplicationContext(), ChannelHelper.NOTE_CHANNEL_ID)
                .setSmallIcon(IconCompat.createWithBitmap(group.icon))
                .setContentTitle(group.name)
                .setContentText(TextUtils.join(", ", titles))
                .setStyle(style)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setGroup(groupKey)
                .setGroupSummary(true)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                .setOnlyAlertOnce(true)
                .build();
        notificationManager.notify(summaryId, summary);
    }

    private static boolean isRepeating(Note note) {
        return note.periodType != PeriodType.NONE && note.period > 0;
    }

    /**
     * The schedule itself when it lies after now; for a repeating note, else, the first time
     * after now reached by steps of period × its unit (PeriodType.calendarField).
     */
    private static Calendar nextOccurrence(Note note, Calendar schedule, Calendar now) {
        Calendar next = (Calendar) schedule.clone();
        if (isRepeating(note)) {
            while (!next.after(now)) {
                next.add(note.periodType.calendarField, note.period);
            }
        }
        return next;
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
