/*
 * Turns the group preference lists into data for the screens, and seeds them on first use.
 * initGroupPreferences must have run before any reader, because every reader parses noteGroupIds
 * as integers. Names, sounds and icon files are read at the same positions as the ids, so entry k
 * of each list belongs to the id at position k. loadGroupIcons and loadGroupInfo decode each
 * group's file from the app's images/group folder and fall back to a built-in drawable chosen by
 * id; loadGroupIcons then passes its list through tintBitmapsForTheme. showIconPicker scales a
 * chosen image, finds a starting luminance threshold for it and opens a dialog whose listeners
 * redraw the preview.
 */
package app.notes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.graphics.ColorUtils;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;
import com.oblavel.notificationnotes.GroupSettings;

import app.notes.ui.DialogClickListener;
import app.notes.ui.DialogDismissListener;
import app.notes.ui.IconGroupToggleListener;
import app.notes.ui.IconPreviewListener;
import app.notes.ui.IconSliderUpdater;
import app.notes.ui.NoteGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The app's group helpers: groups are stored in the default shared preferences as parallel lists
 * (ids, names, sounds, icon files) joined with ";__;".
 */
public final class GroupUtils {
    /**
     * Returns new bitmaps of the same sizes and in the same order, each a grayscale copy drawn in
     * one gray; the source bitmaps are only read. i is the color resource of the background the
     * icons will sit on.
     */
    public static ArrayList<Bitmap> tintBitmapsForTheme(Context context, int i, ArrayList<Bitmap> arrayList) {
        // Dark tint on light backgrounds, light tint on dark ones
        int i2 = ColorUtils.calculateLuminance(context.getColor(i)) > 0.5d ? 40 : 210;
        // Example: a background with luminance 0.9 is above 0.5, so i2 is 40 and the tint is the
        // opaque gray (40, 40, 40).
        int argb = Color.argb(255, i2, i2, i2);
        // The list starts as a copy of the input so that set() can replace it entry by entry;
        // every entry is overwritten, so no source bitmap stays in the result.
        ArrayList<Bitmap> tintedBitmaps = new ArrayList<>(arrayList);
        int size = arrayList.size();
        for (int bitmapIndex = 0; bitmapIndex < size; bitmapIndex++) {
            Bitmap bitmap = arrayList.get(bitmapIndex);
            Bitmap.Config config = bitmap.getConfig();
            // The new bitmap takes the source's config, and a source whose getConfig() is null
            // makes checkNotNull throw.
            Intrinsics.checkNotNull(config);
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 turns each pixel into its gray level, then the diagonal matrix scales
            // R, G and B by the tint and keeps alpha. With the 40 tint a white pixel becomes 255 ×
            // 40/255 = 40 per channel, a black one stays 0, and transparent areas stay
            // transparent.
            colorMatrix.setSaturation(0.0f);
            float red = Color.red(argb) / 255.0f;
            float green = Color.green(argb) / 255.0f;
            float blue = Color.blue(argb) / 255.0f;
            colorMatrix.postConcat(new ColorMatrix(new float[]{red, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, green, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, blue, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            tintedBitmaps.set(bitmapIndex, createBitmap);
        }
        return tintedBitmaps;
    }

    /**
     * Returns the first position of group id i in noteGroupIds, found by a linear search. When no
     * entry matches it returns the stored noteGroupPreferredId value instead. Example: ids
     * "0;__;1;__;5" and i = 5 give 2.
     */
    public static int indexOfGroupId(SharedPreferences sharedPreferences, int i) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "prefs");
        String string = sharedPreferences.getString("noteGroupIds", "");
        Intrinsics.checkNotNull(string);
        // The -1 limit keeps trailing empty entries, so the list length stays the group count. An
        // empty or non-numeric entry makes parseInt throw NumberFormatException, and so does the
        // "" default when the key is missing.
        Iterable idParts = Arrays.asList(string.split(Pattern.quote(";__;"), -1));
        ArrayList arrayList = new ArrayList();
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = CollectionsKt.toIntArray(arrayList);
        int length = groupIds.length;
        int i2 = 0;
        int idIndex = 0;
        while (true) {
            if (idIndex >= length) {
                i2 = -1;
                break;
            } else if (i == groupIds[idIndex]) {
                i2 = idIndex;
                break;
            } else {
                idIndex++;
            }
        }
        return i2 == -1 ? sharedPreferences.getInt("noteGroupPreferredId", 0) : i2;
    }

    /**
     * Maps a position to its group id. A position at or past the end returns indexOfGroupId for
     * the preferred id, which is that group's position. Example: ids 0, 5, 7, preferred 5 and i =
     * 9 give 1.
     */
    public static int getGroupId(SharedPreferences sharedPreferences, int i) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "prefs");
        String string = sharedPreferences.getString("noteGroupIds", "");
        Intrinsics.checkNotNull(string);
        Iterable idParts = Arrays.asList(string.split(Pattern.quote(";__;"), -1));
        ArrayList arrayList = new ArrayList();
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = CollectionsKt.toIntArray(arrayList);
        return i >= groupIds.length ? indexOfGroupId(sharedPreferences, sharedPreferences.getInt("noteGroupPreferredId", 0)) : groupIds[i];
    }

    /**
     * Returns one icon for each id in noteGroupIds, in the same order, tinted for the background
     * color resource.
     */
    public static ArrayList<Bitmap> loadGroupIcons(Context context, Integer backgroundColorRes) {
        Bitmap decodeFile;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String string = sharedPreferences.getString("noteGroupIds", "");
        Intrinsics.checkNotNull(string);
        Iterable idParts = Arrays.asList(string.split(Pattern.quote(";__;"), -1));
        ArrayList arrayList = new ArrayList();
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = CollectionsKt.toIntArray(arrayList);
        String storedIcons = sharedPreferences.getString("noteGroupIcons", "");
        Intrinsics.checkNotNull(storedIcons);
        List iconFiles = Arrays.asList(storedIcons.split(Pattern.quote(";__;"), -1));
        ArrayList loadedIcons = new ArrayList();
        // The loop runs over the ids, not over the icon entries. A shorter icon list throws
        // IndexOutOfBoundsException inside the try and so falls back the same way as a missing
        // file.
        for (int i = 0; i < groupIds.length; i++) {
            try {
                String str = (String) iconFiles.get(i);
                Intrinsics.checkNotNullParameter(str, "fileName");
                // decodeFile returns null for an empty name (the seeded default), for a missing
                // file and for an unreadable one. The null check then throws, and the catch turns
                // that into the built-in icon.
                decodeFile = BitmapFactory.decodeFile(new File(new File(context.getFilesDir(), "images/group"), str).getAbsolutePath());
                Intrinsics.checkNotNullExpressionValue(decodeFile, "decodeFile(...)");
            } catch (Exception e) {
                // No stored icon: use the built-in drawable of the default group
                int i2 = groupIds[i];
                // Ids other than 1 and 2, custom ones included, keep this first drawable, the same
                // one as group 0.
                int fallbackIconId = 2131230949;
                if (i2 != 0) {
                    if (i2 == 1) {
                        fallbackIconId = 2131230908;
                    } else if (i2 == 2) {
                        fallbackIconId = 2131231046;
                    }
                }
                Drawable drawable = context.getDrawable(fallbackIconId);
                Intrinsics.checkNotNull(drawable);
                decodeFile = AppUtils.drawableToBitmap(drawable);
            }
            loadedIcons.add(decodeFile);
        }
        // backgroundColorRes is unboxed for an int parameter, so a null backgroundColorRes throws NullPointerException.
        return tintBitmapsForTheme(context, backgroundColorRes, loadedIcons);
    }

    /**
     * Returns one display name for each entry of noteGroupNames; names that are not empty are kept
     * as stored.
     */
    public static ArrayList<String> loadGroupNames(Context activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String string = sharedPreferences.getString("noteGroupIds", "");
        Intrinsics.checkNotNull(string);
        Iterable idParts = Arrays.asList(string.split(Pattern.quote(";__;"), -1));
        ArrayList arrayList = new ArrayList();
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = CollectionsKt.toIntArray(arrayList);
        String storedNames = sharedPreferences.getString("noteGroupNames", "");
        Intrinsics.checkNotNull(storedNames);
        ArrayList groupNames = new ArrayList(Arrays.asList(storedNames.split(Pattern.quote(";__;"), -1)));
        int size = groupNames.size();
        // groupIds is indexed by name position, so the two lists must have the same length. An
        // empty name whose id is not 0, 1 or 2 stays empty.
        for (int i = 0; i < size; i++) {
            // Empty names fall back to the localized names of the default groups
            if (Intrinsics.areEqual(groupNames.get(i), "")) {
                int i2 = groupIds[i];
                String resolvedName = i2 != 0 ? i2 != 1 ? i2 != 2 ? (String) groupNames.get(i) : activity.getString(2131886180) : activity.getString(2131886181) : activity.getString(2131886177);
                Intrinsics.checkNotNull(resolvedName);
                groupNames.set(i, resolvedName);
            }
        }
        return groupNames;
    }

    /**
     * Builds the NoteGroup at position i from its id, display name, sound Uri and icon. A position
     * at or past the group count is replaced by 0, the first group. A negative position is not
     * replaced and makes get throw.
     */
    public static NoteGroup loadGroupInfo(Context context, Resources resources, int i) {
        String string;
        Bitmap decodeFile;
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String storedIds = sharedPreferences.getString("noteGroupIds", "");
        Intrinsics.checkNotNull(storedIds);
        Iterable idParts = Arrays.asList(storedIds.split(Pattern.quote(";__;"), -1));
        ArrayList arrayList = new ArrayList();
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = CollectionsKt.toIntArray(arrayList);
        String storedNames = sharedPreferences.getString("noteGroupNames", "");
        Intrinsics.checkNotNull(storedNames);
        ArrayList groupNames = new ArrayList(Arrays.asList(storedNames.split(Pattern.quote(";__;"), -1)));
        String storedSounds = sharedPreferences.getString("noteGroupSounds", "");
        Intrinsics.checkNotNull(storedSounds);
        List sounds = Arrays.asList(storedSounds.split(Pattern.quote(";__;"), -1));
        String storedIcons = sharedPreferences.getString("noteGroupIcons", "");
        Intrinsics.checkNotNull(storedIcons);
        List iconFiles = Arrays.asList(storedIcons.split(Pattern.quote(";__;"), -1));
        int length = i >= groupIds.length ? 0 : i;
        CharSequence charSequence = (CharSequence) groupNames.get(length);
        // Unlike loadGroupNames, an empty name whose id is not 0, 1 or 2 gets the same string as
        // group 0.
        if (charSequence.length() == 0) {
            int i2 = groupIds[length];
            if (i2 != 0) {
                if (i2 != 1) {
                    if (i2 == 2) {
                        string = resources.getString(2131886180);
                    } else {
                        string = resources.getString(2131886177);
                    }
                } else {
                    string = resources.getString(2131886181);
                }
            } else {
                string = resources.getString(2131886177);
            }
            Intrinsics.checkNotNull(string);
        } else {
            string = charSequence.toString();
        }
        // "-" means no sound, an empty entry the default sound
        Uri uri = Intrinsics.areEqual(sounds.get(length), "-") ? null : Intrinsics.areEqual(sounds.get(length), "") ? Uri.EMPTY : Uri.parse((String) sounds.get(length));
        // Same decode-or-fallback rule as in loadGroupIcons, including the null check that sends
        // empty names to the catch. This icon is not tinted.
        try {
            String str = (String) iconFiles.get(length);
            Intrinsics.checkNotNullParameter(str, "fileName");
            decodeFile = BitmapFactory.decodeFile(new File(new File(context.getFilesDir(), "images/group"), str).getAbsolutePath());
            Intrinsics.checkNotNullExpressionValue(decodeFile, "decodeFile(...)");
        } catch (Exception unused) {
            int fallbackGroupId = groupIds[length];
            int fallbackIconId = 2131230949;
            if (fallbackGroupId != 0) {
                if (fallbackGroupId == 1) {
                    fallbackIconId = 2131230908;
                } else if (fallbackGroupId == 2) {
                    fallbackIconId = 2131231046;
                }
            }
            Drawable drawable = context.getDrawable(fallbackIconId);
            Intrinsics.checkNotNull(drawable);
            decodeFile = AppUtils.drawableToBitmap(drawable);
        }
        return new NoteGroup(groupIds[length], string, uri, decodeFile);
    }

    /**
     * Seeds three groups with ids 0, 1 and 2, sets noteGroupLastId to 2 and the preferred id to 0,
     * and stores empty names, sounds and icons. The readers resolve these empty entries to the
     * built-in names, Uri.EMPTY and the built-in icons. noteGroupIcons is the marker: once that
     * key exists, the call writes nothing, so stored groups are never overwritten.
     */
    public static void initGroupPreferences(SharedPreferences sharedPreferences) {
        ActivityResultLauncher launcher = GroupSettings.pickSoundLauncher;
        Intrinsics.checkNotNullParameter(sharedPreferences, "prefs");
        if (sharedPreferences.contains("noteGroupIcons")) {
            return;
        }
        sharedPreferences.edit().putInt("noteGroupLastId", 2).putInt("noteGroupPreferredId", 0).putString("noteGroupIds", TextUtils.join(";__;", new Integer[]{0, 1, 2})).putString("noteGroupNames", TextUtils.join(";__;", new String[]{"", "", ""})).putString("noteGroupSounds", TextUtils.join(";__;", new String[]{"", "", ""})).putString("noteGroupIcons", TextUtils.join(";__;", new String[]{"", "", ""})).apply();
    }

    /**
     * context must be an Activity, because it is cast below. When z is false, the effect box is
     * unchecked before the dialog shows. onApplyListener is handed to the positive button's
     * listener.
     */
    public static void showIconPicker(Context context, Bitmap bitmap, Function1<Bitmap, Unit> onApplyListener, boolean z) {
        Intrinsics.checkNotNullParameter(bitmap, "image");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scale so that the shorter side is 144 px
        if (width < height) {
            height = (int) (height * ((float) 144 / width));
            width = 144;
        } else {
            width = (int) (width * ((float) 144 / height));
            height = 144;
        }
        // Worked sizes: 300 × 200 takes the else branch and becomes 216 × 144, while 100 × 400
        // becomes 144 × 576. A square image also takes the else branch and becomes 144 × 144.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "createScaledBitmap(...)");
        int scaledWidth = createScaledBitmap.getWidth();
        int scaledHeight = createScaledBitmap.getHeight();
        int i = scaledWidth * scaledHeight;
        int[] iArr = new int[i];
        createScaledBitmap.getPixels(iArr, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
        // Luminance histogram
        int[] luminanceHistogram = new int[256];
        for (int i2 = 0; i2 < i; i2++) {
            int argbPixel = iArr[i2];
            // The R, G and B weights ignore alpha and sum to 1, so the bin index stays within
            // 0..255. Example: a pure red pixel gives 255 × 0.2126 = 54.2, which is bin 54.
            luminanceHistogram[(int) ((argbPixel & 255) * 0.0722d + (((argbPixel >> 8) & 255) * 0.7152d + ((argbPixel >> 16) & 255) * 0.2126d))]++;
        }
        int luminanceSum = 0;
        for (int luminanceLevel = 0; luminanceLevel < 256; luminanceLevel++) {
            // luminanceSum is the luminance total over all pixels, used for the mean above each candidate
            // threshold.
            luminanceSum += luminanceHistogram[luminanceLevel] * luminanceLevel;
        }
        // Otsu's method: pick the threshold with the largest between-class variance
        double d = 0.0d;
        int darkCount = 0;
        int darkSum = 0;
        // Stays 0 when no level gives a positive variance, as for an image where every pixel has
        // the same luminance.
        int autoThreshold = 0;
        // darkCount and darkSum cover levels 0..candidateLevel, and the remaining pixels form the
        // light class. When either class is empty, the mean difference is 0/0, which is NaN. NaN >
        // d is false, so such a level is never chosen.
        for (int candidateLevel = 0; candidateLevel < 256; candidateLevel++) {
            darkCount += luminanceHistogram[candidateLevel];
            darkSum += luminanceHistogram[candidateLevel] * candidateLevel;
            double d2 = darkCount;
            double lightWeight = i - darkCount;
            // Example: half the pixels at 50 and half at 200. From candidate 50 to 199 the means
            // are 50 and 200, the difference is 150, and every level gives the same variance. The
            // strict > therefore keeps the lowest one, 50.
            double meanDifference = darkSum / d2 - (luminanceSum - darkSum) / lightWeight;
            // Raw counts are used instead of fractions; this scales every variance by the same
            // square of the pixel count, so the chosen level does not change.
            double betweenVariance = d2 * lightWeight * meanDifference * meanDifference;
            if (betweenVariance > d) {
                autoThreshold = candidateLevel;
                d = betweenVariance;
            }
        }
        // A context that is not an Activity throws ClassCastException here.
        Activity activity = (Activity) context;
        View thresholdDialogView = activity.getLayoutInflater().inflate(2131492917, null);
        ImageView imageView = (ImageView) thresholdDialogView.findViewById(2131296523);
        imageView.setImageBitmap(AppUtils.styleIcon(context, createScaledBitmap, autoThreshold, false));
        CheckBox invertCheckBox = (CheckBox) thresholdDialogView.findViewById(2131296394);
        Slider slider = (Slider) thresholdDialogView.findViewById(2131296721);
        slider.setValue(autoThreshold);
        // The slider and the auto, invert and effect check boxes all redraw the same preview from
        // createScaledBitmap. The auto and effect listeners also receive autoThreshold as their
        // starting threshold.
        IconSliderUpdater sliderListener = new IconSliderUpdater(imageView, context, createScaledBitmap, invertCheckBox);
        slider.addOnChangeListener(sliderListener);
        CheckBox autoCheckBox = (CheckBox) thresholdDialogView.findViewById(2131296389);
        int defaultThreshold = autoThreshold;
        autoCheckBox.setOnCheckedChangeListener(new IconPreviewListener(slider, imageView, context, createScaledBitmap, defaultThreshold, invertCheckBox));
        invertCheckBox.setOnCheckedChangeListener(new IconPreviewListener(imageView, context, createScaledBitmap, autoCheckBox, defaultThreshold, slider));
        CheckBox effectCheckBox = (CheckBox) thresholdDialogView.findViewById(2131296390);
        effectCheckBox.setOnCheckedChangeListener(new IconGroupToggleListener(autoCheckBox, invertCheckBox, slider, imageView, context, createScaledBitmap, autoThreshold));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(2131886111);
        builder.setView(thresholdDialogView);
        builder.setPositiveButton(2131886314, new DialogClickListener(onApplyListener, imageView, 1));
        builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(7));
        Dialog dialog = builder.create();
        // Runs after the listeners are attached, so unchecking a box that was checked fires
        // IconGroupToggleListener. A box that is already unchecked fires nothing.
        if (!z) {
            effectCheckBox.setChecked(false);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                Resources resources = activity.getResources();
                // The dialog's decor background is set on the created dialog, before show() puts
                // it on screen.
                decorView.setBackgroundColor(resources.getColor(2131099762, null));
            }
        }
        dialog.show();
    }
}
