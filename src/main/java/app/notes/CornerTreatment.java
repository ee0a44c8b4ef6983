package app.notes;

import O.M_2;
import O.o0_2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.lifecycle.T_2;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.material.slider.Slider;
import com.oblavel.notificationnotes.GroupSettings;

import app.notes.ui.BrightnessChangeListener;
import app.notes.ui.CheckedChangeListener;
import app.notes.ui.DialogClickListener;
import app.notes.ui.DialogDismissListener;
import app.notes.ui.GroupItem;
import app.notes.ui.ImageSliderListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The type code picks the branch in getSummary, toString and the View constructor. The static
 * helpers never read it.
 */
public class CornerTreatment implements O0.p_2, T_2 {
    public static CornerTreatment ROUNDED = null;
    public static CornerTreatment CUT = null;
    public static CornerTreatment ROUNDED_INNER = null;
    public static CornerTreatment CUT_INNER = null;

    public final int type;

    public CornerTreatment(int i) {
        this.type = i;
    }

    /**
     * Returns a new list of recolored copies and leaves the input bitmaps as they are. An empty
     * input gives an empty list.
     */
    public static ArrayList tintBitmapsForTheme(Context context, int i, ArrayList<Bitmap> arrayList) {
        // Dark tint on light backgrounds, light tint on dark ones
        int i2 = G.a_2.b(context.getColor(i)) > 0.5d ? 40 : 210;
        // Opaque gray, 40 or 210 on every channel.
        int argb = Color.argb(255, i2, i2, i2);
        ArrayList<Bitmap> arrayList2 = new ArrayList<>(arrayList);
        int size = arrayList.size();
        for (int i3 = 0; i3 < size; i3++) {
            Bitmap bitmap = arrayList.get(i3);
            Bitmap.Config config = bitmap.getConfig();
            v1.d.b(config);
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            v1.d.d(createBitmap, "createBitmap(...)");
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0f);
            float red = Color.red(argb) / 255.0f;
            float green = Color.green(argb) / 255.0f;
            float blue = Color.blue(argb) / 255.0f;
            // postConcat runs this scaling after the desaturation and keeps alpha. With the light
            // tint a white pixel becomes 210 (factor 210/255 ≈ 0.82), and black stays black.
            colorMatrix.postConcat(new ColorMatrix(new float[]{red, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, green, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, blue, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            arrayList2.set(i3, createBitmap);
        }
        return arrayList2;
    }

    /**
     * i must be a non-zero style resource.
     */
    public static CornerTreatment createCalendarItemStyle(Context context, int i) {
        B1.j_2.i("Cannot create a CalendarItemStyle with a styleResId of 0", i != 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, w0.a_2.p);
        int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, 0);
        int dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        int dimensionPixelOffset3 = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        int dimensionPixelOffset4 = obtainStyledAttributes.getDimensionPixelOffset(3, 0);
        // Index order differs from side order: 0 is left, 2 top, 1 right and 3 bottom.
        Rect rect = new Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4);
        B1.j_2.G(context, obtainStyledAttributes, 4);
        B1.j_2.G(context, obtainStyledAttributes, 9);
        B1.j_2.G(context, obtainStyledAttributes, 7);
        obtainStyledAttributes.getDimensionPixelSize(8, 0);
        int resourceId = obtainStyledAttributes.getResourceId(5, 0);
        n_2.a(context, resourceId, obtainStyledAttributes.getResourceId(6, 0), new a_2(0)).a();
        // Recycled only after the last attribute read; the TypedArray must not be touched
        // afterwards.
        obtainStyledAttributes.recycle();
        CornerTreatment calendarItemStyle = new CornerTreatment(25);
        B1.j_2.j(rect.left);
        B1.j_2.j(rect.top);
        B1.j_2.j(rect.right);
        B1.j_2.j(rect.bottom);
        return calendarItemStyle;
    }

    public static g0.g_2 createNavBackStackEntry(Context context, g0.x_2 destination, Bundle bundle, androidx.lifecycle.n_2 hostLifecycleState, g0.q_2 provider) {
        // Each call gets a fresh random id, even for the same destination.
        String uuid = UUID.randomUUID().toString();
        v1.d.d(uuid, "randomUUID().toString()");
        v1.d.e(destination, "destination");
        v1.d.e(hostLifecycleState, "hostLifecycleState");
        return new g0.g_2(context, destination, bundle, hostLifecycleState, provider, uuid, null);
    }

    /**
     * Returns the position of group id i in the stored id list. If i is absent, the stored
     * preferred id itself comes back (default 0), not its position.
     */
    public static int indexOfGroupId(SharedPreferences sharedPreferences, int i) {
        v1.d.e(sharedPreferences, "prefs");
        String string = sharedPreferences.getString("noteGroupIds", "");
        v1.d.b(string);
        // Every part between ';__;' separators goes through Integer.parseInt, so a non-numeric
        // part throws NumberFormatException to the caller.
        Iterable idParts = C1.j_2.G0(string, new String[]{";__;"});
        ArrayList arrayList = new ArrayList(m1.i_2.J(idParts, 10));
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = m1.g_2.a0(arrayList);
        int length = groupIds.length;
        int i2 = 0;
        int i3 = 0;
        while (true) {
            if (i3 >= length) {
                i2 = -1;
                break;
            } else if (i == groupIds[i3]) {
                i2 = i3;
                break;
            } else {
                i3++;
            }
        }
        return i2 == -1 ? sharedPreferences.getInt("noteGroupPreferredId", 0) : i2;
    }

    /**
     * Maps position i to its group id, and a negative i throws ArrayIndexOutOfBoundsException.
     */
    public static int getGroupId(SharedPreferences sharedPreferences, int i) {
        v1.d.e(sharedPreferences, "prefs");
        String string = sharedPreferences.getString("noteGroupIds", "");
        v1.d.b(string);
        Iterable idParts = C1.j_2.G0(string, new String[]{";__;"});
        ArrayList arrayList = new ArrayList(m1.i_2.J(idParts, 10));
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = m1.g_2.a0(arrayList);
        // Past the end, the result is the preferred group's position, not an id. With ids [0, 1,
        // 5], preferred id 5 and i = 7, this returns 2.
        return i >= groupIds.length ? indexOfGroupId(sharedPreferences, sharedPreferences.getInt("noteGroupPreferredId", 0)) : groupIds[i];
    }

    /**
     * One bitmap per stored id, in id order.
     */
    public static ArrayList loadGroupIcons(Context context, Integer num) {
        Bitmap decodeFile;
        SharedPreferences sharedPreferences = context.getSharedPreferences(l0.w_2.a(context), 0);
        String string = sharedPreferences.getString("noteGroupIds", "");
        v1.d.b(string);
        Iterable idParts = C1.j_2.G0(string, new String[]{";__;"});
        ArrayList arrayList = new ArrayList(m1.i_2.J(idParts, 10));
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = m1.g_2.a0(arrayList);
        String string2 = sharedPreferences.getString("noteGroupIcons", "");
        v1.d.b(string2);
        List iconFiles = C1.j_2.G0(string2, new String[]{";__;"});
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < groupIds.length; i++) {
            // Any exception for entry i selects the built-in drawable. This includes an icon list
            // shorter than the id list (IndexOutOfBoundsException).
            try {
                String str = (String) iconFiles.get(i);
                v1.d.e(str, "fileName");
                decodeFile = BitmapFactory.decodeFile(new File(new File(context.getFilesDir(), "images/group"), str).getAbsolutePath());
                v1.d.d(decodeFile, "decodeFile(...)");
            } catch (Exception e) {
                // No stored icon: use the built-in drawable of the default group
                int i2 = groupIds[i];
                int i3 = 2131230949;
                if (i2 != 0) {
                    if (i2 == 1) {
                        i3 = 2131230908;
                    } else if (i2 == 2) {
                        i3 = 2131231046;
                    }
                }
                Drawable drawable = context.getDrawable(i3);
                v1.d.b(drawable);
                decodeFile = AppUtils.drawableToBitmap(drawable);
            }
            arrayList2.add(decodeFile);
        }
        // num is unboxed for an int parameter, so a null num throws NullPointerException.
        return tintBitmapsForTheme(context, num, arrayList2);
    }

    /**
     * The result follows the names list, not the id list.
     */
    public static ArrayList loadGroupNames(g.k_2 activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(l0.w_2.a(activity), 0);
        String string = sharedPreferences.getString("noteGroupIds", "");
        v1.d.b(string);
        Iterable idParts = C1.j_2.G0(string, new String[]{";__;"});
        ArrayList arrayList = new ArrayList(m1.i_2.J(idParts, 10));
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = m1.g_2.a0(arrayList);
        String string2 = sharedPreferences.getString("noteGroupNames", "");
        v1.d.b(string2);
        ArrayList groupNames = m1.g_2.c0(C1.j_2.G0(string2, new String[]{";__;"}));
        int size = groupNames.size();
        for (int i = 0; i < size; i++) {
            // Empty names fall back to the localized names of the default groups
            if (v1.d.a(groupNames.get(i), "")) {
                // groupIds is indexed by name position, so an empty name past the end of the id
                // list throws ArrayIndexOutOfBoundsException. An empty name for an id other than
                // 0, 1 or 2 stays empty.
                int i2 = groupIds[i];
                String string3 = i2 != 0 ? i2 != 1 ? i2 != 2 ? (String) groupNames.get(i) : activity.getString(2131886180) : activity.getString(2131886181) : activity.getString(2131886177);
                v1.d.b(string3);
                groupNames.set(i, string3);
            }
        }
        return groupNames;
    }

    /**
     * Builds the item for position i. Names and sounds need an entry at that position, or get
     * throws IndexOutOfBoundsException. Only the icon has a fallback.
     */
    public static GroupItem loadGroupInfo(Context context, Resources resources, int i) {
        String string;
        Bitmap decodeFile;
        v1.d.e(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences(l0.w_2.a(context), 0);
        String string2 = sharedPreferences.getString("noteGroupIds", "");
        v1.d.b(string2);
        Iterable idParts = C1.j_2.G0(string2, new String[]{";__;"});
        ArrayList arrayList = new ArrayList(m1.i_2.J(idParts, 10));
        Iterator it = idParts.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        int[] groupIds = m1.g_2.a0(arrayList);
        String string3 = sharedPreferences.getString("noteGroupNames", "");
        v1.d.b(string3);
        ArrayList groupNames = m1.g_2.c0(C1.j_2.G0(string3, new String[]{";__;"}));
        String string4 = sharedPreferences.getString("noteGroupSounds", "");
        v1.d.b(string4);
        List sounds = C1.j_2.G0(string4, new String[]{";__;"});
        String string5 = sharedPreferences.getString("noteGroupIcons", "");
        v1.d.b(string5);
        List iconFiles = C1.j_2.G0(string5, new String[]{";__;"});
        // Positions past the end, including any position on an empty id list, become 0. A negative
        // i is passed through and throws.
        int length = i >= groupIds.length ? 0 : i;
        CharSequence charSequence = (CharSequence) groupNames.get(length);
        // Unlike loadGroupNames, an empty name for any id other than 1 or 2 gets the same string
        // as id 0.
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
            v1.d.b(string);
        } else {
            string = charSequence.toString();
        }
        // "-" means no sound, an empty entry the default sound
        Uri uri = v1.d.a(sounds.get(length), "-") ? null : v1.d.a(sounds.get(length), "") ? Uri.EMPTY : Uri.parse((String) sounds.get(length));
        try {
            String str = (String) iconFiles.get(length);
            v1.d.e(str, "fileName");
            decodeFile = BitmapFactory.decodeFile(new File(new File(context.getFilesDir(), "images/group"), str).getAbsolutePath());
            v1.d.d(decodeFile, "decodeFile(...)");
        } catch (Exception unused) {
            int i3 = groupIds[length];
            int i4 = 2131230949;
            if (i3 != 0) {
                if (i3 == 1) {
                    i4 = 2131230908;
                } else if (i3 == 2) {
                    i4 = 2131231046;
                }
            }
            Drawable drawable = context.getDrawable(i4);
            v1.d.b(drawable);
            decodeFile = AppUtils.drawableToBitmap(drawable);
        }
        return new GroupItem(groupIds[length], string, uri, decodeFile);
    }

    /**
     * Acts only on a collapsed cursor and non-negative counts. It widens i units back and i2
     * forward, then deletes every W.x_2 span touching that range. Returns true only when such a
     * span was found. With none, nothing is deleted.
     */
    public static boolean point(Y.b_2 inputConnection, Editable editable, int i, int i2, boolean z) {
        if (editable != null && i >= 0 && i2 >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (z) {
                    // Move back by i code points; a broken surrogate pair gives -1
                    int max = Math.max(i, 0);
                    int length = editable.length();
                    backward:
                    {
                        if (selectionStart >= 0 && length >= selectionStart && max >= 0) {
                            invalidBackward:
                            while (true) {
                                boolean pendingSurrogate = false;
                                while (true) {
                                    if (max == 0) {
                                        break backward;
                                    }
                                    // Going backward, a low surrogate must be preceded by a high
                                    // one, and the pair counts as one. With text "a😀b" (four
                                    // chars), cursor 4 and i = 2, the start stops at 1.
                                    selectionStart--;
                                    if (selectionStart < 0) {
                                        if (pendingSurrogate) {
                                            break invalidBackward;
                                        }
                                        // Reaching the start before the count runs out clamps to 0
                                        // instead of failing.
                                        selectionStart = 0;
                                        break backward;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (pendingSurrogate) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidBackward;
                                        }
                                        max--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        max--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidBackward;
                                    }
                                    // A lone low surrogate seen first; its high half must come
                                    // next.
                                    pendingSurrogate = true;
                                }
                            }
                        }
                        selectionStart = -1;
                    }
                    // Move forward by i2 code points; a broken surrogate pair gives -1
                    int max2 = Math.max(i2, 0);
                    int length2 = editable.length();
                    forward:
                    {
                        // The forward walk mirrors the backward one. A high surrogate must be
                        // followed by a low one.
                        if (selectionEnd >= 0 && length2 >= selectionEnd && max2 >= 0) {
                            invalidForward:
                            while (true) {
                                boolean pendingSurrogate = false;
                                while (true) {
                                    if (max2 == 0) {
                                        end = selectionEnd;
                                        break forward;
                                    }
                                    if (selectionEnd >= length2) {
                                        if (pendingSurrogate) {
                                            break invalidForward;
                                        }
                                        // Running off the end before the count runs out clamps to
                                        // the text length.
                                        end = length2;
                                        break forward;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingSurrogate) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidForward;
                                        }
                                        max2--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        max2--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidForward;
                                    }
                                    // Step past the high half and require the low half at the next
                                    // index.
                                    selectionEnd++;
                                    pendingSurrogate = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Here the counts are UTF-16 chars, clamped to 0 and the text length.
                    selectionStart = Math.max(selectionStart - i, 0);
                    end = Math.min(selectionEnd + i2, editable.length());
                }
                // Spans overlapping the range are returned, so a span reaching only partly into it
                // still counts.
                W.x_2[] spans = editable.getSpans(selectionStart, end, W.x_2.class);
                if (spans != null && spans.length > 0) {
                    // Widen the range to whole spans and delete them in one batch edit
                    for (W.x_2 span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // For example, range 5..6 touching a span at 3..8 grows to 3..8, so the
                        // whole span is deleted.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int max3 = Math.max(selectionStart, 0);
                    int min = Math.min(end, editable.length());
                    inputConnection.beginBatchEdit();
                    editable.delete(max3, min);
                    inputConnection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Seeds defaults only once. An existing noteGroupIcons key skips everything, whatever its
     * value.
     */
    public static void initGroupPreferences(SharedPreferences sharedPreferences) {
        c.g_2 launcher = GroupSettings.addGroupLauncher;
        v1.d.e(sharedPreferences, "prefs");
        if (sharedPreferences.contains("noteGroupIcons")) {
            return;
        }
        // Three groups: ids 0, 1 and 2, with last id 2 and preferred id 0. Names, sounds and icons
        // are empty entries, so all lists line up by position. apply() updates the in-memory
        // values at once and writes to disk in the background.
        sharedPreferences.edit().putInt("noteGroupLastId", 2).putInt("noteGroupPreferredId", 0).putString("noteGroupIds", m1.f_2.J(new Integer[]{0, 1, 2})).putString("noteGroupNames", m1.f_2.J(new String[]{"", "", ""})).putString("noteGroupSounds", m1.f_2.J(new String[]{"", "", ""})).putString("noteGroupIcons", m1.f_2.J(new String[]{"", "", ""})).apply();
    }

    /**
     * context must be an Activity; it is cast for its layout inflater and resources.
     */
    public static void showIconPicker(Context context, Bitmap bitmap, u1.l_2 onApplyListener, boolean z) {
        v1.d.e(bitmap, "image");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scale so that the shorter side is 144 px
        if (width < height) {
            // For example, 200×400 becomes 144×288 and 400×300 becomes 192×144.
            height = (int) (height * ((float) 144 / width));
            width = 144;
        } else {
            width = (int) (width * ((float) 144 / height));
            height = 144;
        }
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        v1.d.d(createScaledBitmap, "createScaledBitmap(...)");
        int width2 = createScaledBitmap.getWidth();
        int height2 = createScaledBitmap.getHeight();
        int i = width2 * height2;
        int[] iArr = new int[i];
        createScaledBitmap.getPixels(iArr, 0, width2, 0, 0, width2, height2);
        // Luminance histogram
        int[] iArr2 = new int[256];
        for (int i2 = 0; i2 < i; i2++) {
            int i3 = iArr[i2];
            // Weights 0.2126, 0.7152 and 0.0722 on red, green and blue sum to 1, so the index
            // stays within 0..255. Alpha is ignored.
            iArr2[(int) ((i3 & 255) * 0.0722d + (((i3 >> 8) & 255) * 0.7152d + ((i3 >> 16) & 255) * 0.2126d))]++;
        }
        int i4 = 0;
        for (int i5 = 0; i5 < 256; i5++) {
            // i4 is the luminance total over all pixels, used for the mean above each candidate
            // threshold.
            i4 += iArr2[i5] * i5;
        }
        // Otsu's method: pick the threshold with the largest between-class variance
        double d = 0.0d;
        int i6 = 0;
        int i7 = 0;
        int i8 = 0;
        for (int i9 = 0; i9 < 256; i9++) {
            i6 += iArr2[i9];
            i7 += iArr2[i9] * i9;
            double d2 = i6;
            double d3 = i - i6;
            // When one side is empty, the quotient is 0/0, which is NaN. NaN never passes the
            // comparison below, so an image of a single luminance keeps threshold 0.
            double d4 = i7 / d2 - (i4 - i7) / d3;
            double d5 = d2 * d3 * d4 * d4;
            if (d5 > d) {
                i8 = i9;
                d = d5;
            }
        }
        Activity activity = (Activity) context;
        View inflate2 = activity.getLayoutInflater().inflate(2131492917, null);
        ImageView imageView = (ImageView) inflate2.findViewById(2131296523);
        imageView.setImageBitmap(AppUtils.thresholdBitmap(context, createScaledBitmap, i8, false));
        CheckBox checkBox = (CheckBox) inflate2.findViewById(2131296394);
        Slider slider = (Slider) inflate2.findViewById(2131296721);
        // The slider starts at the computed threshold, matching the first preview.
        slider.setValue(i8);
        ImageSliderListener sliderListener = new ImageSliderListener(imageView, context, createScaledBitmap, checkBox);
        slider.r.add(sliderListener);
        CheckBox checkBox2 = (CheckBox) inflate2.findViewById(2131296389);
        int i10 = i8;
        checkBox2.setOnCheckedChangeListener(new BrightnessChangeListener(slider, imageView, context, createScaledBitmap, i10, checkBox));
        checkBox.setOnCheckedChangeListener(new BrightnessChangeListener(imageView, context, createScaledBitmap, checkBox2, i10, slider));
        CheckBox checkBox3 = (CheckBox) inflate2.findViewById(2131296390);
        checkBox3.setOnCheckedChangeListener(new CheckedChangeListener(checkBox2, checkBox, slider, imageView, context, createScaledBitmap, i8));
        D0.f_2 builder = new D0.f_2(context);
        builder.d(2131886111);
        ((g.d) builder.g_3).q = inflate2;
        builder.c(2131886314, new DialogClickListener(onApplyListener, imageView, 1));
        builder.b(new DialogDismissListener(7));
        Dialog dialog = builder.a();
        // Set after all listeners are attached. If the state changes, its CheckedChangeListener
        // runs.
        if (!z) {
            checkBox3.setChecked(false);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                Resources resources = activity.getResources();
                ThreadLocal threadLocal = F.o_2.a;
                decorView.setBackgroundColor(resources.getColor(2131099762, null));
            }
        }
        dialog.show();
    }

    @Override // O0.p_2
    public o0_2 a(View view, o0_2 windowInsetsCompat, O0.q_2 paddingState) {
        // Fields a, b, c and d are passed as start, top, end and bottom. Top (b) is left as
        // stored.
        paddingState.d += windowInsetsCompat.a();
        WeakHashMap weakHashMap = M_2.a;
        // Direction 1 is View.LAYOUT_DIRECTION_RTL.
        boolean z = view.getLayoutDirection() == 1;
        int b = windowInsetsCompat.b();
        int c = windowInsetsCompat.c();
        // Start and end paddings swap sides in right-to-left layouts
        paddingState.a += z ? c : b;
        paddingState.c += z ? b : c;
        view.setPaddingRelative(paddingState.a, paddingState.b, paddingState.c, paddingState.d);
        return windowInsetsCompat;
    }

    @Override // androidx.lifecycle.T_2
    public androidx.lifecycle.Q_2 g(Class cls) {
        return AppUtils.createViewModel(cls);
    }

    @Override // androidx.lifecycle.T_2
    public androidx.lifecycle.Q_2 s(Class cls, d0.c_2 extras) {
        return g(cls);
    }

    /**
     * The base treatment draws a straight edge to (f, 0). CutCornerTreatment overrides it.
     */
    public void addEdge(float f, float f2, float f3, ShapePath shapePath) {
        shapePath.c(f, 0.0f);
    }

    public boolean isCut() {
        return this instanceof CutCornerTreatment;
    }

    @Override // androidx.lifecycle.T_2
    public androidx.lifecycle.Q_2 i(v1.b_2 modelClass, d0.c_2 extras) {
        return s(g0.y_2.n(modelClass), extras);
    }

    public float getScale(float f, float f2) {
        return 1.0f;
    }

    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        // 64 is PackageManager.GET_SIGNATURES. An unknown package throws NameNotFoundException.
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    /**
     * Only type 5 branches on API level: level 30 and up constructs O.t_2, older levels a type-4
     * CornerTreatment. Type 4 takes the default branch, so the nested call does not recurse.
     */
    public CornerTreatment(View view, int i) {
        this.type = i;
        switch (i) {
            case 5:
                if (Build.VERSION.SDK_INT >= 30) {
                    new O.t_2(view, 4);
                    return;
                } else {
                    new CornerTreatment(view, 4);
                    return;
                }
            default:
                return;
        }
    }

    public boolean validate(CharSequence charSequence) {
        return false;
    }

    public CornerTreatment(int[] iArr, ValueAnimator valueAnimator) {
        // The type is 6 whatever the arguments.
        this.type = 6;
    }

    /**
     * Type 28 casts to EditTextPreference, and every other type to ListPreference, so another
     * preference class throws ClassCastException. Empty text shows a fallback string resource.
     */
    public CharSequence getSummary(Preference preference) {
        int i = this.type;
        if (i != 28) {
            ListPreference listPreference = (ListPreference) preference;
            return TextUtils.isEmpty(listPreference.x()) ? listPreference.a.getString(2131886307) : listPreference.x();
        }
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        return TextUtils.isEmpty(editTextPreference.S) ? editTextPreference.a.getString(2131886307) : editTextPreference.S;
    }

    @Override
    public String toString() {
        int i = this.type;
        // Only type 2 prints <NULL>; other types use Object.toString.
        if (i != 2) {
            return super.toString();
        }
        return "<NULL>";
    }
}
