/*
 * Handles two taps in the note editor, picked by the constructor used. Mode 0 toggles the note's
 * date: without exact-alarm permission it only asks for it; with a date set it fades out the date,
 * time and repeat row and clears hasDate; otherwise it opens a date picker seeded from the
 * activity's calendar. Mode 1 validates the inputs and inserts a new note or updates the one being
 * edited. It then schedules the note for a future date or snooze, or shows its notification at
 * once, offers the quick settings tile once, and leaves for the main screen. Both modes read and
 * write the activity's hasDate, snoozeActive, calendar and calendarSnooze, and share
 * MainActivity.toast for messages.
 */
package app.notes.ui;

import android.app.DatePickerDialog;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.GroupSettings;
import com.oblavel.notificationnotes.MainActivity;
import com.oblavel.notificationnotes.R;
import com.oblavel.notificationnotes.ui.Tile;

import app.notes.AppUtils;
import app.notes.GroupUtils;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import app.notes2.PeriodType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class SaveNoteClickListener implements View.OnClickListener {

    /**
     * 0 selects the date toggle; the second constructor sets 1, which reaches the default branch.
     */
    public final int mode;
    public final AddNoteActivity activity;
    /**
     * The field names fit mode 0 only: in mode 1 dateView holds the period-type spinner,
     * repeatView the period input, groupContainer the group spinner, anchorView the edited note
     * (null for a new one) and dateFormat the NoteDatabase.
     */
    public final View dateView;
    public final TextView repeatView;
    public final ViewGroup groupContainer;
    public final Object dateFormat;
    public final Object anchorView;
    public final TextInputEditText titleField;
    public final TextInputEditText bodyField;

    public SaveNoteClickListener(View view, TextView dateView, TextView repeatView, ConstraintLayout repeatRowLayout, TextInputEditText titleInput, TextInputEditText bodyInput, AddNoteActivity activity, SimpleDateFormat clockFormat) {
        this.mode = 0;
        this.activity = activity;
        this.dateView = dateView;
        this.repeatView = repeatView;
        this.groupContainer = repeatRowLayout;
        this.anchorView = view;
        this.dateFormat = clockFormat;
        this.titleField = titleInput;
        this.bodyField = bodyInput;
    }

    public SaveNoteClickListener(EditText view, Spinner spinner, Spinner groupSelector, TextInputEditText editText, TextInputEditText bodyEdit, AddNoteActivity context, Note noteBeingEdited, NoteDatabase noteDatabase) {
        this.mode = 1;
        this.activity = context;
        this.titleField = editText;
        this.bodyField = bodyEdit;
        this.dateView = spinner;
        this.repeatView = view;
        this.groupContainer = groupSelector;
        this.anchorView = noteBeingEdited;
        this.dateFormat = noteDatabase;
    }

    @Override
    public final void onClick(View view) {
        AddNoteActivity editorActivity = this.activity;
        Object note = this.anchorView;
        Object dateTimeFormatter = this.dateFormat;
        ViewGroup viewGroup = this.groupContainer;
        View dateViewImpl = this.dateView;

        switch (this.mode) {
            case 0: {
                // Removes the date or picks a new one
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                AddNoteActivity addNoteActivity = editorActivity;
                TextView dateLabel = (TextView) dateViewImpl;
                TextView timeLabel = this.repeatView;
                ConstraintLayout repeatRowLayout = (ConstraintLayout) viewGroup;
                View textView = (View) note;
                SimpleDateFormat clockFormat = (SimpleDateFormat) dateTimeFormatter;
                TextInputEditText titleEdit = this.titleField;
                TextInputEditText bodyEdit = this.bodyField;
                // The permission check comes first, so without exact alarms the tap neither
                // removes nor picks a date; the user has to tap again after granting it.
                if (!AppUtils.exactAlarmsAllowed(addNoteActivity)) {
                    AppUtils.requestExactAlarmPermission(addNoteActivity);
                } else {
                    // hasDate selects the action, so the same button removes a set date or adds
                    // one.
                    if (addNoteActivity.hasDate) {
                        dateLabel.setClickable(false);
                        dateLabel.setAlpha(1f);
                        // Each view is made unclickable and faded from full opacity over 200 ms,
                        // so taps during the fade do nothing.
                        dateLabel.animate().alpha(0f).setDuration(200).withEndAction(new ViewUpdater(dateLabel, 1));
                        timeLabel.setClickable(false);
                        timeLabel.setAlpha(1f);
                        timeLabel.animate().alpha(0f).setDuration(200).withEndAction(new ViewUpdater(timeLabel, 2));
                        repeatRowLayout.setClickable(false);
                        repeatRowLayout.setAlpha(1f);
                        repeatRowLayout.animate().alpha(0f).setDuration(200).withEndAction(() -> repeatRowLayout.setVisibility(View.GONE));
                        AddNoteActivity.animateRotation(textView, true);
                        // With hasDate false, saving stores no schedule and period type NONE, and
                        // AddNoteClickListener keeps the repeat row hidden when a snooze is later
                        // cleared.
                        addNoteActivity.hasDate = false;
                    } else {
                        DateTimePickListener dateTimePickListener = new DateTimePickListener(textView, dateLabel, timeLabel, repeatRowLayout, titleEdit, bodyEdit, addNoteActivity, clockFormat);
                        Calendar calendar = addNoteActivity.calendar;
                        if (calendar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendar");
                            throw null;
                        }
                        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is
                        // 0-based, which is also what DatePickerDialog takes, so no conversion is
                        // needed.
                        int pickerYear = calendar.get(1);
                        Calendar monthCalendar = addNoteActivity.calendar;
                        if (monthCalendar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendar");
                            throw null;
                        }
                        int pickerMonth = monthCalendar.get(2);
                        Calendar dayCalendar = addNoteActivity.calendar;
                        if (dayCalendar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendar");
                            throw null;
                        }
                        DatePickerDialog datePickerDialog = new DatePickerDialog(addNoteActivity, dateTimePickListener, pickerYear, pickerMonth, dayCalendar.get(5));
                        datePickerDialog.show();
                    }
                }
                break;
            }
            default: {
                // Saves a new note or updates the existing one
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                AddNoteActivity savingActivity = editorActivity;
                TextInputEditText titleField = this.titleField;
                TextInputEditText bodyField = this.bodyField;
                Spinner dateView = (Spinner) dateViewImpl;
                EditText repeatView = (EditText) this.repeatView;
                Spinner groupSelector = (Spinner) viewGroup;
                NoteDatabase notesDb = (NoteDatabase) dateTimeFormatter;

                // Saving needs notification permission. On API 33 and up it is requested with
                // request code 9; on older versions the method returns silently. Either way
                // nothing is saved on this tap.
                if (!AppUtils.canPostNotifications(editorActivity)) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        ActivityCompat.requestPermissions(editorActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 9);
                    }
                    return;
                }
                String titleString = String.valueOf(titleField.getText());
                String bodyString = String.valueOf(bodyField.getText());

                // Length is not trimmed, so a title of a single space has length 1 and is
                // accepted.
                if (titleString.length() == 0) {
                    Toast toast = MainActivity.toast;
                    if (toast != null) {
                        toast.cancel();
                    }

                    MainActivity.toast = Toast.makeText(editorActivity, R.string.empty_title, Toast.LENGTH_SHORT);
                    toast = MainActivity.toast;
                    Intrinsics.checkNotNull(toast);
                    toast.show();
                    return;
                }

                // A repeat needs a period: with a date and a spinner position other than 0, only
                // the exact texts "" and "0" are rejected here, and whatever passes is parsed with
                // Integer.parseInt below.
                if (editorActivity.hasDate && dateView.getSelectedItemPosition() != 0 && (Intrinsics.areEqual(repeatView.getText().toString(), "") || Intrinsics.areEqual(repeatView.getText().toString(), "0"))) {
                    Toast toast = MainActivity.toast;
                    if (toast != null) {
                        toast.cancel();
                    }
                    MainActivity.toast = Toast.makeText(editorActivity, R.string.period_not_set, Toast.LENGTH_SHORT);
                    toast = MainActivity.toast;
                    Intrinsics.checkNotNull(toast);
                    toast.show();
                    return;
                }

                SharedPreferences prefs = editorActivity.prefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }

                // The group spinner position is turned into a stored group id through the
                // activity's preferences.
                int selectedGroupId = GroupUtils.getGroupId(prefs, groupSelector.getSelectedItemPosition());

                Calendar scheduleCalendar;
                int noteId;
                // A null note means the editor was opened for a new note, so a row is inserted;
                // otherwise the existing row is updated by id.
                if (note == null) {
                    scheduleCalendar = null;
                    if (editorActivity.hasDate) {
                        scheduleCalendar = editorActivity.calendar;
                        if (scheduleCalendar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendar");
                            throw null;
                        }
                    }

                    // PeriodType.getEntries() is indexed by spinner position, so its order must match
                    // the spinner entries. Without a date the type is NONE, whatever the spinner
                    // shows.
                    PeriodType periodType = editorActivity.hasDate ?
                            PeriodType.getEntries().get(dateView.getSelectedItemPosition()) : PeriodType.NONE;
                    // At spinner position 0, or without a date, the period is 0 and the input is
                    // not parsed.
                    int periodValue = editorActivity.hasDate && dateView.getSelectedItemPosition() != 0 ?
                            Integer.parseInt(repeatView.getText().toString()) : 0;

                    Intrinsics.checkNotNullParameter(periodType, "periodType");
                    ContentValues values;
                    SQLiteDatabase writableDatabase = notesDb.dbHelper.getWritableDatabase();
                    // Without a date the column gets the four-letter text "NULL", not an SQL NULL,
                    // because ContentValues.put stores the string as given; snoozedUntil below is
                    // filled the same way.
                    String scheduledAt = scheduleCalendar == null ? "NULL" : NoteDatabase.formatTimestamp(scheduleCalendar);

                    values = new ContentValues();
                    values.put("title", titleString);
                    values.put("body", bodyString);

                    values.put("nextSchedule", scheduledAt);
                    values.put("periodType", Integer.valueOf(periodType.ordinal()));
                    values.put("period", Integer.valueOf(periodValue));
                    // removed and updatedOn are the two columns the 30-day purge in
                    // DailyTaskRunnable filters on.
                    values.put("removed", 0);
                    Calendar updatedOnCalendar = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(updatedOnCalendar, "getInstance(...)");
                    values.put("updatedOn", NoteDatabase.formatTimestamp(updatedOnCalendar));
                    values.put("groupId", Integer.valueOf(selectedGroupId));
                    values.put("snoozedUntil", "NULL");

                    // insert returns the new row id, or -1 if the row was not written; the id is
                    // narrowed to int and later used to reload the note for its notification.
                    long rowId = writableDatabase.insert("note", null, values);
                    writableDatabase.close();
                    NoteDatabase.notifyChanged();
                    noteId = (int) rowId;
                } else {
                    scheduleCalendar = null;
                    if (editorActivity.hasDate) {
                        scheduleCalendar = editorActivity.calendar;
                        if (scheduleCalendar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendar");
                            throw null;
                        }
                    }

                    PeriodType periodType = editorActivity.hasDate ?
                            PeriodType.getEntries().get(dateView.getSelectedItemPosition()) : PeriodType.NONE;
                    int periodValue = editorActivity.hasDate && dateView.getSelectedItemPosition() != 0 ?
                            Integer.parseInt(repeatView.getText().toString()) : 0;
                    // A snooze is passed only when editing; a new note is always inserted without
                    // one.
                    Calendar snoozedUntil = null;
                    if (editorActivity.snoozeActive) {
                        snoozedUntil = editorActivity.calendarSnooze;
                        if (snoozedUntil == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                            throw null;
                        }
                    }

                    notesDb.updateNote(((Note) note).id, titleString, bodyString, scheduleCalendar, periodType, periodValue, selectedGroupId, snoozedUntil);
                    noteId = ((Note) note).id;
                }

                // Only an edited note has a group notification to refresh; it uses the groupId of
                // the Note object the editor was opened with.
                if (note != null) {
                    Resources resources = editorActivity.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                    AppUtils.refreshGroupNotification(editorActivity, resources, noteId, ((Note) note).groupId);
                }

                // Seconds and milliseconds are zeroed, as in the editor's calendar. The
                // comparisons below measure against this time.
                Calendar calendarSeconds = Calendar.getInstance();
                calendarSeconds.set(Calendar.SECOND, 0);
                calendarSeconds.set(Calendar.MILLISECOND, 0);

                // A snooze or date still ahead is scheduled; otherwise the note is shown right away
                boolean scheduledLater = false;
                // A snooze takes precedence over the date. Example: at 10:00 with a snooze at
                // 10:15 and a date at 09:00, the snooze decides and the note is scheduled.
                if (editorActivity.snoozeActive) {
                    Calendar snoozeCfg = editorActivity.calendarSnooze;
                    if (snoozeCfg == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("calendarSnooze");
                        throw null;
                    }
                    // The comparison is strict: at 10:00:30, calendarSeconds is 10:00:00, so a
                    // time of 10:00 is not later and the note is shown now with the past-date
                    // toast.
                    scheduledLater = snoozeCfg.compareTo(calendarSeconds) > 0;
                } else if (editorActivity.hasDate) {
                    Calendar dateCfg = editorActivity.calendar;
                    if (dateCfg == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("calendar");
                        throw null;
                    }
                    scheduledLater = dateCfg.compareTo(calendarSeconds) > 0;
                }

                if (scheduledLater) {
                    Resources resources = editorActivity.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                    // The same snooze-over-date precedence picks the time shown in the toast.
                    Calendar scheduledTime = editorActivity.snoozeActive ? editorActivity.calendarSnooze : editorActivity.calendar;

                    String scheduledTimeText = editorActivity.getString(
                            R.string.scheduled_duration,
                            AppUtils.formatDuration(resources, calendarSeconds, scheduledTime)
                    );
                    Intrinsics.checkNotNullExpressionValue(scheduledTimeText, "getString(...)");
                    Toast toast = MainActivity.toast;
                    if (toast != null) {
                        toast.cancel();
                    }
                    MainActivity.toast = Toast.makeText(editorActivity, scheduledTimeText, Toast.LENGTH_LONG);
                    toast = MainActivity.toast;
                    Intrinsics.checkNotNull(toast);
                    toast.show();

                    // This runs after the insert or update above, so the saved values are already
                    // in the database.
                    AppUtils.scheduleFromDatabase(editorActivity, calendarSeconds, true);
                } else {
                    // Exactly one toast follows in this branch: past_date when a date or snooze
                    // was set but is not in the future, open_note_page when neither was set.
                    if (editorActivity.hasDate || editorActivity.snoozeActive) {
                        Toast toast = MainActivity.toast;
                        if (toast != null) {
                            toast.cancel();
                        }
                        MainActivity.toast = Toast.makeText(editorActivity, R.string.past_date, Toast.LENGTH_LONG);
                        toast = MainActivity.toast;
                        Intrinsics.checkNotNull(toast);
                        toast.show();
                    }

                    // The note is reloaded by id so the notification is built from the row as
                    // stored, for new and edited notes alike.
                    Note newNote = notesDb.getNote(noteId);

                    Resources resources = editorActivity.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                    AppUtils.showNoteNotification(editorActivity, resources, newNote, true);

                    if (!editorActivity.hasDate && !editorActivity.snoozeActive) {
                        Toast toast = MainActivity.toast;
                        if (toast != null) {
                            toast.cancel();
                        }
                        MainActivity.toast = Toast.makeText(editorActivity, R.string.open_note_page, Toast.LENGTH_SHORT);
                        toast = MainActivity.toast;
                        Intrinsics.checkNotNull(toast);
                        toast.show();
                    }
                }
                int defaultFlag = Tile.DEFAULT_FLAG;
                // Offers the quick settings tile once
                if (Build.VERSION.SDK_INT >= 33) {
                    // StatusBarManager.requestAddTileService exists only from API 33. The
                    // askAddTile flag is written right after the request, before any answer
                    // arrives.
                    SharedPreferences prefs_nobackup = editorActivity.getSharedPreferences("prefs_nobackup", 0);
                    if (!prefs_nobackup.getBoolean("askAddTile", false)) {
                        StatusBarManager statusBarManager = (StatusBarManager) editorActivity.getApplicationContext().getSystemService(StatusBarManager.class);
                        statusBarManager.requestAddTileService(new ComponentName("com.oblavel.notificationnotes", Tile.class.getName()), ContextCompat.getString(editorActivity, R.string.quick_note), Icon.createWithResource(editorActivity, R.drawable.notification), ContextCompat.getMainExecutor(editorActivity), result -> {
                            // the offer is made once, whatever the user answers
                        });
                        prefs_nobackup.edit().putBoolean("askAddTile", true).apply();
                    }
                }

                // Only a completed save reaches this line; the early returns above keep the editor
                // open so the user can correct the input.
                savingActivity.exitToMain();
                break;
            }
        }
    }
}
