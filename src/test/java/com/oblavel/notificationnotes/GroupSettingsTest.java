package com.oblavel.notificationnotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import app.notes.ui.ItemDragCallback;
import app.notes2.Note;
import app.notes2.NoteDatabase;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static RecyclerView list(GroupSettings a) {
        RecyclerView l = a.binding.groupList;
        l.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 720, 2000);
        return l;
    }

    static View row(GroupSettings a, int i) {
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    static void dump(GroupSettings a) {
        RecyclerView l = list(a);
        for (int i = 0; i < a.groupAdaptor.getItemCount(); i++) {
            View r = row(a, i);
            EditText name = r.findViewById(R.id.group_name);
            TextView tone = r.findViewById(R.id.tone_name);
            TextView sel = r.findViewById(R.id.icon_selected);
            System.out.println("row " + i + " id=" + a.groupAdaptor.groups.get(i).id + " name='" + name.getText() + "' hint='" + name.getHint()
                    + "' tone='" + tone.getText() + "' selected=" + (sel.getVisibility() == View.VISIBLE) + " sound=" + a.groupAdaptor.groups.get(i).sound);
        }
        System.out.println("selectedIndex=" + a.groupAdaptor.selectedIndex);
    }

    static void prefs() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
        for (String k : new String[]{"noteGroupIds", "noteGroupNames", "noteGroupSounds", "noteGroupIcons"})
            System.out.println(k + "=" + p.getString(k, null));
        System.out.println("last=" + p.getInt("noteGroupLastId", -1) + " preferred=" + p.getInt("noteGroupPreferredId", -1));
        File dir = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "images/group");
        System.out.println("files=" + Arrays.toString(dir.list()));
        for (Note n : new NoteDatabase(ApplicationProvider.getApplicationContext()).loadNotes(null))
            System.out.println("note " + n.id + " '" + n.title + "' group=" + n.groupId);
    }

    @Test
    public void explore() {
        int n1 = MainActivityTest.storeNote("first", false);
        int n2 = MainActivityTest.storeNote("second", false);
        NoteDatabase db = new NoteDatabase(ApplicationProvider.getApplicationContext());
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("groupId", 1);
        db.dbHelper.getWritableDatabase().update("note", cv, "id = ?", new String[]{"" + n2});
        try (ActivityScenario<GroupSettings> sc = ActivityScenario.launch(GroupSettings.class)) {
            sc.onActivity(a -> {
                idle();
                System.out.println("== start");
                dump(a);
                prefs();
                // add
                a.binding.addGroupButton.performClick();
                idle();
                EditText name = row(a, 3).findViewById(R.id.group_name);
                name.setText("Work");
                idle();
                System.out.println("== added, named");
                dump(a);
                // tap new row -> preferred
                row(a, 3).performClick();
                idle();
                // reorder: move row 2 to 0
                ItemDragCallback cb = new ItemDragCallback(a.groupAdaptor);
                RecyclerView l = list(a);
                cb.onMove(l, l.findViewHolderForAdapterPosition(2), l.findViewHolderForAdapterPosition(1));
                idle();
                System.out.println("== dragged");
                dump(a);
                // sound of row "Work" (now 3): options
                shadowOf(a.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
                row(a, 3).findViewById(R.id.group_options).performClick();
                idle();
                AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                d.getListView().performItemClick(null, 1, 1);
                idle();
                System.out.println("== sound no");
                dump(a);
                // delete group 1 (now row 2) which has a note
                row(a, 2).findViewById(R.id.delete_button).performClick();
                idle();
                Dialog d2 = ShadowDialog.getLatestDialog();
                System.out.println("delete dialog " + d2 + " showing " + d2.isShowing());
                ((AlertDialog) d2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                System.out.println("== deleted");
                dump(a);
                // delete group 0 -> toast
                row(a, 0).findViewById(R.id.delete_button).performClick();
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
                a.binding.saveButton.performClick();
                idle();
                System.out.println("== saved, toast " + ShadowToast.getTextOfLatestToast());
                prefs();
            });
        }
    }

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { T t = find(g.getChildAt(i), c); if (t != null) return t; }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void explore2() throws Exception {
        try (ActivityScenario<GroupSettings> sc = ActivityScenario.launch(GroupSettings.class)) {
            sc.onActivity(a -> {
                idle();
                shadowOf(a.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
                row(a, 1).findViewById(R.id.group_options).performClick();
                idle();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
                idle();
                android.content.Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
                System.out.println("picker " + pick);
                android.net.Uri tone = android.net.Uri.parse("content://media/internal/audio/media/7");
                shadowOf(a).receiveResult(pick, -1, new android.content.Intent().putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
                idle();
                System.out.println("== tone picked");
                dump(a);
                row(a, 2).findViewById(R.id.group_options).performClick();
                idle();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
                idle();
                row(a, 0).findViewById(R.id.group_options).performClick();
                idle();
                System.out.println("row0 options -> " + shadowOf(a).getNextStartedActivity());
                // bundled icon on row 1
                android.graphics.Bitmap before = a.groupAdaptor.groups.get(1).icon;
                row(a, 1).findViewById(R.id.group_icon).performClick();
                idle();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
                idle();
                Dialog grid = ShadowDialog.getLatestDialog();
                android.widget.GridView gv = find(grid.getWindow().getDecorView(), android.widget.GridView.class);
                System.out.println("bundled grid count " + gv.getAdapter().getCount());
                gv.performItemClick(null, 5, 5);
                idle();
                System.out.println("grid showing " + grid.isShowing() + " icon changed " + (before != a.groupAdaptor.groups.get(1).icon) + " " + a.groupAdaptor.groups.get(1).icon.getWidth());
                // system icon on row 2
                row(a, 2).findViewById(R.id.group_icon).performClick();
                idle();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
                idle();
                grid = ShadowDialog.getLatestDialog();
                gv = find(grid.getWindow().getDecorView(), android.widget.GridView.class);
                System.out.println("system grid count " + gv.getAdapter().getCount());
                before = a.groupAdaptor.groups.get(2).icon;
                gv.performItemClick(null, 3, 3);
                idle();
                Dialog thr = ShadowDialog.getLatestDialog();
                System.out.println("threshold dialog " + (thr != grid) + " " + thr.isShowing());
                com.google.android.material.slider.Slider slider = find(thr.getWindow().getDecorView(), com.google.android.material.slider.Slider.class);
                System.out.println("slider " + slider.getValue());
                ((AlertDialog) thr).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                System.out.println("system icon changed " + (before != a.groupAdaptor.groups.get(2).icon));
                // gallery on row 0
                row(a, 0).findViewById(R.id.group_icon).performClick();
                idle();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
                idle();
                android.content.Intent get = shadowOf(a).getNextStartedActivityForResult().intent;
                System.out.println("gallery " + get);
                android.graphics.Bitmap img = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
                img.eraseColor(android.graphics.Color.WHITE);
                new android.graphics.Canvas(img).drawRect(0, 0, 20, 20, new android.graphics.Paint());
                java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
                img.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bos);
                android.net.Uri picked = android.net.Uri.parse("content://images/1");
                shadowOf(a.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(bos.toByteArray()));
                shadowOf(a).receiveResult(get, -1, new android.content.Intent().setData(picked));
                idle();
                thr = ShadowDialog.getLatestDialog();
                slider = find(thr.getWindow().getDecorView(), com.google.android.material.slider.Slider.class);
                System.out.println("gallery threshold showing " + thr.isShowing() + " slider " + slider.getValue());
                before = a.groupAdaptor.groups.get(0).icon;
                ((AlertDialog) thr).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                System.out.println("gallery icon changed " + (before != a.groupAdaptor.groups.get(0).icon) + " " + a.groupAdaptor.groups.get(0).icon.getWidth() + "x" + a.groupAdaptor.groups.get(0).icon.getHeight());
                a.binding.saveButton.performClick();
                idle();
                prefs();
            });
        }
    }
}
