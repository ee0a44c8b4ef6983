/*
 * Acts on the choice made in a group's image dialog, where the index of the tapped item selects
 * the branch. Index 0 shows a grid built from a fixed list of resource ids, index 1 a grid of the
 * drawables that android.R.drawable lists, and index 2 launches the system content picker through
 * GroupSettings.pickImageLauncher; other indexes do nothing. Both grids are built the same way.
 * Drawables are collected into a list and shown by IconListAdapter in four columns, and
 * IconItemClickListener passes the tapped entry to an IconSelectionHandler for the group and row.
 */
package app.notes.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oblavel.notificationnotes.GroupSettings;
import com.oblavel.notificationnotes.R;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class ImagePickerDialogListener implements DialogInterface.OnClickListener {
    /**
     * The row, context, group and adapter describe the group being edited; they are passed on to
     * the selection handler or used to find the row position.
     */
    public final GroupViewHolder holder;
    public final Context context;
    public final NoteGroup group;
    public final GroupSettingsAdapter adapter;

    public ImagePickerDialogListener(Context context, GroupViewHolder holder, NoteGroup group, GroupSettingsAdapter adapter) {
        this.holder = holder;
        this.context = context;
        this.group = group;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrayList<Drawable> drawables;
        GroupViewHolder holder = this.holder;
        NoteGroup group = this.group;
        GroupSettingsAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$1");
        Context context = this.context;
        if (which != 0) {
            if (which != 1) {
                if (which == 2) {
                    // Let the user pick an image file from another app
                    int position = holder.getBindingAdapterPosition();
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.MIME_TYPES",
                            new String[]{"image/*", "image/x-icon", "image/vnd.microsoft.icon"});
                    GroupSettings.pickerGroupPosition = position;
                    ActivityResultLauncher launcher = GroupSettings.pickImageLauncher;
                    // If pickImageLauncher has not been set, nothing is launched and the tap has
                    // no effect.
                    if (launcher != null) {
                        launcher.launch(intent);
                    }
                }
                return;
            }
            IconSelectionHandler selectionHandler = new IconSelectionHandler(context, group, adapter, holder);
            drawables = new ArrayList<>();
            ArrayList names = new ArrayList<>();
            // Every drawable bundled with the Android framework
            Field[] array = android.R.drawable.class.getFields();
            Intrinsics.checkNotNullParameter(array, "array");
            for (Field drawable : array) {
                int resId;
                try {
                    resId = drawable.getInt(null);
                } catch (IllegalAccessException e) {
                    // rethrow lets the checked IllegalAccessException leave unwrapped while the
                    // throw statement keeps the compiler's flow analysis satisfied.
                    throw rethrow(e);
                }
                try {
                    Resources resources = context.getResources();
                    // Ids the framework cannot resolve throw NotFoundException and are skipped, so
                    // the grid can hold fewer entries than there are fields.
                    Drawable frameworkIcon = resources.getDrawable(resId, null);
                    if (frameworkIcon != null) {
                        drawables.add(frameworkIcon);
                        String name = drawable.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        names.add(name);
                    }
                } catch (Resources.NotFoundException e) {
                }
            }
            GridView gridView = new GridView(context);
            gridView.setNumColumns(4);
            gridView.setAdapter(new IconListAdapter(context, drawables));

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            // -2 is LayoutParams.WRAP_CONTENT for width and height; the grid sits below a top
            // margin of spacing_16.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.spacing_16);
            layout.addView(gridView, params);
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
            dialogBuilder.setTitle(R.string.add_image_header);
            dialogBuilder.setView(layout);
            dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(6));
            AlertDialog alert = dialogBuilder.create();
            // In this grid the click listener gets the drawables list with mode 1, so a tap is
            // matched to a Drawable by its grid position.
            gridView.setOnItemClickListener(new IconItemClickListener(selectionHandler, drawables, alert, 1));
            Window window = alert.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    Resources resources = context.getResources();
                    // The window background is painted gray_100; if the window or its decor view
                    // is null, the default background stays.
                    decorView.setBackgroundColor(resources.getColor(R.color.gray_100, null));
                }
            }
            alert.show();
        } else {
            IconSelectionHandler bundledSelectionHandler = new IconSelectionHandler(group, context, adapter, holder);

            drawables = new ArrayList<>();
            ArrayList<String> bundledNames = new ArrayList<>();
            // Group icons shipped with the app
            Integer[] bundledIconIds = new Integer[]{2131230949, 2131230908, 2131231046, 2131230847, 2131230848, 2131230844,
                    2131230843, 2131230845, 2131230846, 2131230849, 2131230850, 2131230851, 2131230853, 2131230854,
                    2131230857, 2131230858, 2131230859, 2131230860, 2131230861, 2131230862, 2131230863, 2131230864,
                    2131230867, 2131230868, 2131230869, 2131230870, 2131230873, 2131230872, 2131230874, 2131230875,
                    2131230877, 2131230876, 2131230878, 2131230880, 2131230881, 2131230882, 2131230883, 2131230884,
                    2131230885, 2131230886, 2131230887, 2131230888, 2131230889, 2131230891, 2131230890, 2131230893,
                    2131230892, 2131230896, 2131230898, 2131230899, 2131230900};

            // The ids go into a mutable list in the same order as the array. IconItemClickListener
            // gets this id list with mode 0, so a tap is matched to a resource id by grid
            // position.
            ArrayList idList = new ArrayList(Arrays.asList(bundledIconIds));

            Iterator iter = idList.iterator();

            while (iter.hasNext()) {
                int iconRes = ((Number) iter.next()).intValue();
                Resources resources = context.getResources();
                // Unlike the framework branch, a NotFoundException here is not caught and ends the
                // click.
                Drawable bundledIcon = resources.getDrawable(iconRes, null);
                if (bundledIcon != null) {
                    drawables.add(bundledIcon);
                    String resourceName = context.getResources().getResourceName(iconRes);
                    Intrinsics.checkNotNullExpressionValue(resourceName, "getResourceName(...)");
                    bundledNames.add(resourceName);
                }
            }

            GridView bundledGrid = new GridView(context);
            bundledGrid.setNumColumns(4);
            bundledGrid.setAdapter(new IconListAdapter(context, drawables));

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);


            LinearLayout.LayoutParams bundledGridParams = new LinearLayout.LayoutParams(-2, -2);

            bundledGridParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.spacing_16);

            layout.addView(bundledGrid, bundledGridParams);


            MaterialAlertDialogBuilder bundledDialogBuilder = new MaterialAlertDialogBuilder(context);

            bundledDialogBuilder.setTitle(R.string.add_image_header);

            bundledDialogBuilder.setView(layout);

            // The cancel button and the gray background repeat the setup of the framework grid's
            // dialog.
            bundledDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(5));

            AlertDialog bundledDialog = bundledDialogBuilder.create();

            bundledGrid.setOnItemClickListener(new IconItemClickListener(bundledSelectionHandler, idList, bundledDialog, 0));

            Window bundledDialogWindow = bundledDialog.getWindow();

            if (bundledDialogWindow != null) {
                View bundledDecorView = bundledDialogWindow.getDecorView();
                if (bundledDecorView != null) {
                    Resources decorResources = context.getResources();
                    bundledDecorView.setBackgroundColor(decorResources.getColor(R.color.gray_100, null));
                }
            }
            bundledDialog.show();
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
