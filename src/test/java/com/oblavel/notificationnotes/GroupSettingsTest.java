/*
 * Robolectric tests for the group settings screen. Each test launches GroupSettings, acts on its
 * RecyclerView rows, list dialogs and save button, then checks the default SharedPreferences, the
 * note table and the icon files under images/group. Every helper that acts ends with idle(), so
 * work the activity posts to the main looper has run before the next assertion. Group lists are
 * read back as strings joined by ";__;", one entry per group in list order. A second open() in the
 * same test sees only what an earlier save wrote.
 */
package com.oblavel.notificationnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import app.notes.ui.ItemDragCallback;
import app.notes.ui.LabelAdapter;
import app.notes2.NoteDatabase;
import com.google.android.material.slider.Slider;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {
    /**
     * The same default preferences GroupSettings writes its noteGroup* keys to; the tests read
     * those keys after save().
     */
    final Context app = ApplicationProvider.getApplicationContext();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Runs every task waiting on the main looper; without it, adapter updates, toasts and dialogs
     * posted by a click would not exist yet when the next assertion runs.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void open(Consumer<GroupSettings> steps) {
        // try-with-resources closes the scenario, so the activity is destroyed when the steps
        // return and a later open() starts from stored state.
        try (ActivityScenario<GroupSettings> sc = ActivityScenario.launch(GroupSettings.class)) {
            sc.onActivity(a -> {
                // Lets the activity finish its first load before the steps look at the rows.
                idle();
                steps.accept(a);
            });
        }
    }

    static View row(GroupSettings a, int i) {
        RecyclerView list = a.binding.groupList;
        // Re-measures at an exact 720 by 2400 and lays out on every call, so rows added or removed
        // since the last call get bound view holders; without a layout,
        // findViewHolderForAdapterPosition finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void click(GroupSettings a, int i, int viewId) {
        row(a, i).findViewById(viewId).performClick();
        idle();
    }

    static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    /** Picks item i of the latest list dialog (sound or icon choices). */
    static void choose(int i) {
        // A null view is enough: the list only needs position i (and id i) to call its item click
        // listener.
        dialog().getListView().performItemClick(null, i, i);
        idle();
    }

    static void save(GroupSettings a) {
        a.binding.saveButton.performClick();
        idle();
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that also checks v itself; returns the first match in child order, or
        // null when no view in the tree has the type.
        if (type.isInstance(v)) return type.cast(v);
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static String text(GroupSettings a, int i, int viewId) {
        return ((TextView) row(a, i).findViewById(viewId)).getText().toString();
    }

    static EditText name(GroupSettings a, int i) { return row(a, i).findViewById(R.id.group_name); }

    /**
     * A group is the preferred one when its icon_selected marker is visible.
     */
    static boolean marked(GroupSettings a, int i) { return row(a, i).findViewById(R.id.icon_selected).getVisibility() == View.VISIBLE; }

    static void add(GroupSettings a) {
        a.binding.addGroupButton.performClick();
        idle();
    }

    static int noteInGroup(String title, int groupId) {
        // storeNote always writes groupId 0, so the group is set afterwards with a separate update
        // of the same row, on a handle that is closed straight after.
        int id = MainActivityTest.storeNote(title, false);
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        android.database.sqlite.SQLiteDatabase db = new NoteDatabase(ApplicationProvider.getApplicationContext()).dbHelper.getWritableDatabase();
        db.update("note", values, "id = ?", new String[]{String.valueOf(id)});
        db.close();
        return id;
    }

    /**
     * On first launch there are three groups with ids 0, 1 and 2. Their names stay empty and show
     * the default names only as hints, only the first carries the preferred marker, and each row
     * shows an icon.
     */
    @Test
    public void settingsOpensTheThreeDefaultGroupsWithTheFirstPreferred() {
        try (ActivityScenario<SettingsActivity> settings = ActivityScenario.launch(SettingsActivity.class)) {
            settings.onActivity(s -> {
                androidx.preference.PreferenceFragmentCompat f = (androidx.preference.PreferenceFragmentCompat)
                        s.getSupportFragmentManager().findFragmentById(R.id.settings);
                // The preference only starts an activity; the test checks that intent, then
                // launches GroupSettings itself through open().
                f.findPreference("open_group_settings").performClick();
                Intent next = shadowOf(s).getNextStartedActivity();
                assertEquals(GroupSettings.class.getName(), next.getComponent().getClassName());
            });
        }
        open(a -> {
            // Asserted before any save: opening the screen already stores the three default ids.
            assertEquals("0;__;1;__;2", prefs.getString("noteGroupIds", null));
            assertEquals(3, a.groupAdaptor.getItemCount());
            int[] hints = {R.string.default_group_name, R.string.default_name_favorites, R.string.default_name_drafts};
            for (int i = 0; i < 3; i++) {
                assertEquals("", name(a, i).getText().toString());
                assertEquals(a.getString(hints[i]), name(a, i).getHint());
                assertEquals(i == 0, marked(a, i));
                assertTrue(((ImageView) row(a, i).findViewById(R.id.group_icon)).getDrawable() != null);
            }
        });
    }

    /**
     * Seven adds on top of the three defaults reach the limit of ten; new ids follow the highest
     * one, so the tenth group gets id 9.
     */
    @Test
    public void addAppendsGroupsUpToTenThenRefusesWithAToast() {
        open(a -> {
            for (int i = 0; i < 7; i++) add(a);
            assertEquals(10, a.groupAdaptor.getItemCount());
            assertEquals(9, a.groupAdaptor.groups.get(9).id);
            // No toast yet, because none of the seven adds was refused.
            assertNull(ShadowToast.getTextOfLatestToast());
            // The eleventh add is refused with the groups_max_of toast and leaves the count at 10;
            // the toast is there without idle(), so it is shown inside the click.
            a.binding.addGroupButton.performClick();
            assertEquals(a.getString(R.string.groups_max_of, 10), ShadowToast.getTextOfLatestToast());
            assertEquals(10, a.groupAdaptor.getItemCount());
            // At the limit, the add button shows the disabled text colour.
            assertEquals(a.getColor(R.color.buttonDisabledText), a.binding.addGroupButton.getCurrentTextColor());
            // below the limit again, the add button takes its normal colour back
            click(a, 9, R.id.delete_button);
            assertEquals(9, a.groupAdaptor.getItemCount());
            assertEquals(a.getColor(R.color.buttonText), a.binding.addGroupButton.getCurrentTextColor());
        });
    }

    /**
     * A new group's name field is tinted as an error while empty, and a lighter red when the text
     * contains the ";__;" separator used to join the stored lists. Once valid, it takes the
     * adapter's shared accentTint object, and the text is copied into the group as typed.
     */
    @Test
    public void namesAreTintedAndSaveRefusesAnUnnamedCustomGroup() {
        open(a -> {
            add(a);
            EditText name = name(a, 3);
            assertEquals(a.getColor(R.color.error), name.getBackgroundTintList().getDefaultColor());
            name.setText("a;__;b");
            assertEquals(a.getColor(R.color.md_red_200), name.getBackgroundTintList().getDefaultColor());
            name.setText("Work");
            assertSame(a.groupAdaptor.accentTint, name.getBackgroundTintList());
            assertEquals("Work", a.groupAdaptor.groups.get(3).name);
            // A single space counts as no name: save() shows error_group_no_name, the button stays
            // enabled and noteGroupIds keeps the three defaults.
            name.setText(" ");
            save(a);
            assertEquals(a.getString(R.string.error_group_no_name), ShadowToast.getTextOfLatestToast());
            assertTrue(a.binding.saveButton.isEnabled());
            assertEquals("0;__;1;__;2", prefs.getString("noteGroupIds", null));
        });
    }

    /**
     * The note in group 2 is moved to the group picked in the delete dialog; the note in group 0
     * is untouched.
     */
    @Test
    public void deletingAGroupMovesItsNotesToTheChosenGroupOnSave() {
        int inDrafts = noteInGroup("draft", 2);
        int inDefault = noteInGroup("plain", 0);
        open(a -> {
            // A first save writes each icon to images/group/<id>.bmp, which gives the 2.bmp file
            // that is later checked to be gone.
            save(a);
            assertTrue(new File(a.getFilesDir(), "images/group/2.bmp").exists());
            // Group 0 cannot be deleted: a toast explains this and all three rows stay.
            click(a, 0, R.id.delete_button);
            assertEquals(a.getString(R.string.default_always_exists), ShadowToast.getTextOfLatestToast());
            assertEquals(3, a.groupAdaptor.getItemCount());
            // Deleting group 2 asks where its notes go; the spinner offers only the two remaining
            // groups, and position 1 picks group 1.
            click(a, 2, R.id.delete_button);
            AlertDialog move = dialog();
            Spinner target = move.findViewById(R.id.groupSelectSpinner);
            assertEquals(2, target.getCount());
            target.setSelection(1);
            move.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The row leaves the list as soon as the dialog is confirmed.
            assertEquals(2, a.groupAdaptor.getItemCount());
            save(a);
            // After save, the ids, the moved note (group 2 to 1) and the removed icon file all
            // reflect the deletion.
            assertEquals("0;__;1", prefs.getString("noteGroupIds", null));
            NoteDatabase db = new NoteDatabase(a);
            assertEquals(1, db.getNote(inDrafts).groupId);
            assertEquals(0, db.getNote(inDefault).groupId);
            assertFalse(new File(a.getFilesDir(), "images/group/2.bmp").exists());
        });
    }

    /**
     * Worked case: the rows hold ids 0,1,2,3, with "Work" as 3. Moving position 1 to 2 gives
     * 0,2,1,3, tapping row 3 makes 3 preferred, and deleting row 1 removes id 2, leaving 0,1,3.
     * Without the move, the delete would hit id 1 and save 0;__;2;__;3.
     */
    @Test
    public void reorderAndTappedPreferredGroupAreSavedByIdAndMarkedOnReopen() {
        open(a -> {
            add(a);
            name(a, 3).setText("Work");
            RecyclerView list = a.binding.groupList;
            // The drag callback is driven directly instead of through touch events.
            ItemDragCallback drag = new ItemDragCallback(a.groupAdaptor);
            // a drag lifts its row; the release settles it, and the next drag lifts again
            for (int i = 1; i <= 2; i++) {
                RecyclerView.ViewHolder held = list.findViewHolderForAdapterPosition(i);
                // isCurrentlyActive true lifts the row; after the 300 ms animation it is scaled to
                // 1.1.
                drag.onChildDraw(new android.graphics.Canvas(), list, held, 0f, 5f, 2, true);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
                assertEquals(1.1f, held.itemView.getScaleX(), 0.001f);
                // An inactive draw followed by clearView settles the row back to scale 1 within
                // another 300 ms.
                drag.onChildDraw(new android.graphics.Canvas(), list, held, 0f, 2f, 2, false);
                drag.clearView(list, held);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
                assertEquals(1f, held.itemView.getScaleX(), 0.001f);
            }
            drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
            idle();
            row(a, 3).performClick();
            idle();
            // a row above the preferred one goes: the preferred group stays the same
            click(a, 1, R.id.delete_button);
            save(a);
            assertEquals("0;__;1;__;3", prefs.getString("noteGroupIds", null));
            // Default groups keep empty names, so only "Work" is non-empty. The preferred id stays
            // 3 although its row moved from position 3 to 2, and noteGroupLastId also holds 3, the
            // id of the one added group.
            assertEquals(";__;;__;Work", prefs.getString("noteGroupNames", null));
            assertEquals(3, prefs.getInt("noteGroupPreferredId", -1));
            assertEquals(3, prefs.getInt("noteGroupLastId", -1));
        });
        // Reopening reads the saved lists: "Work" is now at position 2 and carries the preferred
        // marker instead of group 0.
        open(a -> {
            assertEquals("Work", text(a, 2, R.id.group_name));
            assertTrue(marked(a, 2) && !marked(a, 0));
        });
    }

    @Test
    public void soundChoicesAndThePickedRingtoneAreSaved() {
        open(a -> {
            shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
            // For group 0, the options button opens the system channel notification settings
            // instead of a list.
            click(a, 0, R.id.group_options);
            assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
            // For group 1 it shows a list, whose item 0 starts the ringtone picker for a result.
            click(a, 1, R.id.group_options);
            choose(0);
            Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
            Uri tone = Uri.parse("content://media/internal/audio/media/7");
            // Feeding back a picked URI stores it as group 1's sound.
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
            idle();
            assertEquals(tone, a.groupAdaptor.groups.get(1).sound);
            click(a, 2, R.id.group_options);
            // Item 1 sets the sound to null, and the row's tone name shows R.string.no.
            choose(1);
            assertNull(a.groupAdaptor.groups.get(2).sound);
            assertEquals(a.getString(R.string.no), text(a, 2, R.id.tone_name));
            save(a);
            // Saved per group in order: empty for group 0, the URI for group 1 and "-" for group
            // 2's null sound.
            assertEquals(";__;" + tone + ";__;-", prefs.getString("noteGroupSounds", null));
            click(a, 2, R.id.group_options);
            // Item 2 sets Uri.EMPTY, a value apart from null.
            choose(2);
            assertEquals(Uri.EMPTY, a.groupAdaptor.groups.get(2).sound);
        });
    }

    /**
     * NATIVE graphics makes bitmaps hold real pixels, which the threshold checks below read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconsComeFromBundledSystemOrGalleryThroughTheThresholdEditor() {
        open(a -> {
            Bitmap before = a.groupAdaptor.groups.get(1).icon;
            click(a, 1, R.id.group_icon);
            // Choice 0 shows a grid of icons. Tapping an item closes the grid and replaces the
            // icon directly, so no further dialog opens and the latest dialog is still the grid.
            choose(0);
            AlertDialog grid = dialog();
            find(grid.getWindow().getDecorView(), GridView.class).performItemClick(null, 5, 5);
            idle();
            assertFalse(grid.isShowing());
            assertSame(grid, dialog());
            assertNotSame(before, a.groupAdaptor.groups.get(1).icon);

            click(a, 2, R.id.group_icon);
            // Choice 1 shows another grid, but its item opens the threshold editor, and the
            // editor's preview bitmap becomes the icon on OK.
            choose(1);
            grid = dialog();
            find(grid.getWindow().getDecorView(), GridView.class).performItemClick(null, 3, 3);
            idle();
            AlertDialog editor = dialog();
            assertTrue(editor.isShowing() && editor != grid);
            Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(2131296523)).getDrawable()).getBitmap();
            editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertSame(shown, a.groupAdaptor.groups.get(2).icon);

            // a black square on white from the gallery: the editor starts on the Otsu threshold
            Bitmap image = Bitmap.createBitmap(288, 144, Bitmap.Config.ARGB_8888);
            // The image is 288 by 144: the left half (x below 144) is black and the right half
            // white, so the probes at x 10 and x 200 fall one in each half.
            image.eraseColor(Color.WHITE);
            new android.graphics.Canvas(image).drawRect(0, 0, 144, 144, new android.graphics.Paint());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, png);
            Uri picked = Uri.parse("content://images/1");
            // The content resolver hands these PNG bytes back for the picked URI.
            shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
            click(a, 0, R.id.group_icon);
            // Choice 2 asks for content with ACTION_GET_CONTENT.
            choose(2);
            Intent get = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
            shadowOf(a).receiveResult(get, Activity.RESULT_OK, new Intent().setData(picked));
            idle();
            editor = dialog();
            // The slider starts at 0 for this image; the black half then previews as white and the
            // white half as transparent.
            assertEquals(0f, ((Slider) editor.findViewById(2131296721)).getValue(), 0f);
            ImageView preview = editor.findViewById(2131296523);
            Bitmap styled = ((BitmapDrawable) preview.getDrawable()).getBitmap();
            assertEquals(Color.WHITE, styled.getPixel(10, 10));
            assertEquals(Color.TRANSPARENT, styled.getPixel(200, 10));
            ((CheckBox) editor.findViewById(2131296394)).setChecked(true);
            // Checking the box inverts the preview: the black half turns transparent and the white
            // half white.
            styled = ((BitmapDrawable) preview.getDrawable()).getBitmap();
            assertEquals(Color.TRANSPARENT, styled.getPixel(10, 10));
            assertEquals(Color.WHITE, styled.getPixel(200, 10));
            editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // OK stores the inverted preview bitmap object itself as group 0's icon.
            assertSame(styled, a.groupAdaptor.groups.get(0).icon);
            save(a);
            // Icon file names are "<id>.bmp" per group; the file for group 0 decodes with the
            // inverted pixel at x 200.
            assertEquals("0.bmp;__;1.bmp;__;2.bmp", prefs.getString("noteGroupIcons", null));
            byte[] file;
            try {
                file = java.nio.file.Files.readAllBytes(new File(a.getFilesDir(), "images/group/0.bmp").toPath());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            Bitmap stored = android.graphics.BitmapFactory.decodeByteArray(file, 0, file.length);
            assertEquals(Color.WHITE, stored.getPixel(200, 10));
        });
    }

    /**
     * Save reposts the notes of the saved groups. Afterwards, both the editor's group spinner and
     * the main screen's filter spinner list the saved names, with empty names shown as the default
     * names.
     */
    @Test
    public void saveRepostsTheNotesAndTheEditorAndFilterListTheSavedGroups() {
        // Posting needs POST_NOTIFICATIONS, so it is granted before any activity runs.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        noteInGroup("first", 0);
        noteInGroup("second", 1);
        open(a -> {
            name(a, 1).setText("Home");
            add(a);
            name(a, 3).setText("Work");
            save(a);
            assertEquals(a.getString(R.string.info_saved_group_settings), ShadowToast.getTextOfLatestToast());
            // A successful save clears changePending.
            assertFalse(a.groupAdaptor.changePending);
        });
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Collects notification titles after the activity has closed; String.valueOf keeps a
        // missing title from failing the loop.
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) titles.add(String.valueOf(n.extras.get(android.app.Notification.EXTRA_TITLE)));
        assertTrue(titles.toString(), titles.contains("first") && titles.contains("second"));
        java.util.List<String> expected = Arrays.asList(app.getString(R.string.default_group_name), "Home",
                app.getString(R.string.default_name_drafts), "Work");
        try (ActivityScenario<AddNoteActivity> sc = ActivityScenario.launch(AddNoteActivity.class)) {
            // The editor's spinner lists the four groups first, in saved order.
            sc.onActivity(e -> assertEquals(expected, ((LabelAdapter) e.binding.groupSpinner.getAdapter()).labels.subList(0, 4)));
        }
        try (ActivityScenario<MainActivity> sc = ActivityScenario.launch(MainActivity.class)) {
            sc.onActivity(m -> {
                shadowOf(m).clickMenuItem(R.id.action_filter);
                idle();
                Spinner filter = dialog().findViewById(R.id.categorySpinner);
                // The filter spinner holds the same four labels from position 1, after its first
                // entry.
                assertEquals(expected, ((LabelAdapter) filter.getAdapter()).labels.subList(1, 5));
            });
        }
    }
}
