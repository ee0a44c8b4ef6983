/*
 * Gathers unrelated helpers and callbacks in one class, with the integer type field choosing
 * behaviour in getSummary and toString. An instance can act as a window-insets listener that adds
 * insets onto stored padding, as a view-model factory, as a preference summary provider, or as a
 * corner shape whose default edge is straight. Static helpers build a calendar item style, create
 * a navigation back-stack entry with a fresh random id, and delete text around a collapsed caret.
 * Subclasses override addEdge, and isCut tells a CutCornerTreatment apart from the others.
 */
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

public class CornerTreatment implements O0.p_2, T_2 {
    /**
     * These four shared instances start out null and are not assigned anywhere in this class.
     */
    public static CornerTreatment ROUNDED = null;
    public static CornerTreatment CUT = null;
    public static CornerTreatment ROUNDED_INNER = null;
    public static CornerTreatment CUT_INNER = null;

    /**
     * Selects branches: 28 makes getSummary read an EditTextPreference and any other value a
     * ListPreference, while 2 makes toString return "<NULL>".
     */
    public final int type;

    public CornerTreatment(int i) {
        this.type = i;
    }

    /**
     * A style resource of 0 fails the check before anything is read; the result always has type 25
     * and keeps none of the attribute values read.
     */
    public static CornerTreatment createCalendarItemStyle(Context context, int i) {
        B1.j_2.i("Cannot create a CalendarItemStyle with a styleResId of 0", i != 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, w0.a_2.p);
        // Indices 0, 2, 1 and 3 become left, top, right and bottom in that order, each defaulting
        // to 0 pixels when the attribute is absent.
        int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, 0);
        int dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        int dimensionPixelOffset3 = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        int dimensionPixelOffset4 = obtainStyledAttributes.getDimensionPixelOffset(3, 0);
        Rect rect = new Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4);
        B1.j_2.G(context, obtainStyledAttributes, 4);
        B1.j_2.G(context, obtainStyledAttributes, 9);
        B1.j_2.G(context, obtainStyledAttributes, 7);
        obtainStyledAttributes.getDimensionPixelSize(8, 0);
        int resourceId = obtainStyledAttributes.getResourceId(5, 0);
        n_2.a(context, resourceId, obtainStyledAttributes.getResourceId(6, 0), new a_2(0)).a();
        // Recycling must follow every read, because a TypedArray cannot be used after it is
        // recycled.
        obtainStyledAttributes.recycle();
        CornerTreatment calendarItemStyle = new CornerTreatment(25);
        B1.j_2.j(rect.left);
        B1.j_2.j(rect.top);
        B1.j_2.j(rect.right);
        B1.j_2.j(rect.bottom);
        return calendarItemStyle;
    }

    public static g0.g_2 createNavBackStackEntry(Context context, g0.x_2 destination, Bundle bundle, androidx.lifecycle.n_2 hostLifecycleState, g0.q_2 provider) {
        // A new random UUID per call gives each back-stack entry its own id, even for the same
        // destination and arguments.
        String uuid = UUID.randomUUID().toString();
        v1.d.d(uuid, "randomUUID().toString()");
        v1.d.e(destination, "destination");
        v1.d.e(hostLifecycleState, "hostLifecycleState");
        return new g0.g_2(context, destination, bundle, hostLifecycleState, provider, uuid, null);
    }

    /**
     * Deletes text around a collapsed caret: i units before it and i2 after it, counted as code
     * points when z is true and as chars otherwise. It deletes only when a W.x_2 span overlaps
     * that range, and then widens the range to cover every such span. It returns false for a null
     * editable, a negative count, a missing or non-empty selection, a broken surrogate pair, or no
     * matching span.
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
                                    // Once the count is used up, selectionStart is the new start.
                                    if (max == 0) {
                                        break backward;
                                    }
                                    selectionStart--;
                                    if (selectionStart < 0) {
                                        // Running past the start clamps to 0, unless the walk
                                        // stopped between the two halves of a pair, which makes
                                        // the move invalid.
                                        if (pendingSurrogate) {
                                            break invalidBackward;
                                        }
                                        selectionStart = 0;
                                        break backward;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (pendingSurrogate) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidBackward;
                                        }
                                        max--;
                                        // A full pair counts as one code point; breaking out
                                        // restarts the outer loop so the pending flag resets.
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        max--;
                                        continue;
                                    }
                                    // Going backward, a pair shows its low half first, so a high
                                    // surrogate seen first has no partner. For example, with "a"
                                    // plus an emoji pair, caret 3 and i = 1, the walk sees low at
                                    // 2, then high at 1, and the start becomes 1.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidBackward;
                                    }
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
                        if (selectionEnd >= 0 && length2 >= selectionEnd && max2 >= 0) {
                            invalidForward:
                            while (true) {
                                boolean pendingSurrogate = false;
                                while (true) {
                                    if (max2 == 0) {
                                        end = selectionEnd;
                                        break forward;
                                    }
                                    // Hitting the end clamps to the length, unless a high
                                    // surrogate is still waiting for its low half.
                                    if (selectionEnd >= length2) {
                                        if (pendingSurrogate) {
                                            break invalidForward;
                                        }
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
                                    // Going forward, a low surrogate seen before its high half is
                                    // unpaired, so the move is invalid.
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidForward;
                                    }
                                    // The high half is stepped over but not counted until its low
                                    // half follows.
                                    selectionEnd++;
                                    pendingSurrogate = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // A failure in either direction cancels the whole deletion.
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Plain char counting clamps into [0, length]: caret 5 with i = 2 and i2 = 1
                    // gives 3 to 6.
                    selectionStart = Math.max(selectionStart - i, 0);
                    end = Math.min(selectionEnd + i2, editable.length());
                }
                W.x_2[] spans = editable.getSpans(selectionStart, end, W.x_2.class);
                if (spans != null && spans.length > 0) {
                    // Widen the range to whole spans and delete them in one batch edit
                    for (W.x_2 span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Each span can only widen the range. In the example above, a span over 4
                        // to 8 turns 3 to 6 into 3 to 8.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // The bounds are clamped again so the delete stays inside the text even if the
                    // spans reach further.
                    int max3 = Math.max(selectionStart, 0);
                    int min = Math.min(end, editable.length());
                    // The deletion sits inside a begin/end batch-edit pair on the passed
                    // connection.
                    inputConnection.beginBatchEdit();
                    editable.delete(max3, min);
                    inputConnection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    @Override // O0.p_2
    public o0_2 a(View view, o0_2 windowInsetsCompat, O0.q_2 paddingState) {
        paddingState.d += windowInsetsCompat.a();
        WeakHashMap weakHashMap = M_2.a;
        // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL.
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
     * The base treatment makes a single shapePath.c call with (f, 0) and ignores f2 and f3;
     * CutCornerTreatment replaces it.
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

    /**
     * Always 1, whatever the arguments.
     */
    public float getScale(float f, float f2) {
        return 1.0f;
    }

    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES; a package that is not installed raises
        // NameNotFoundException.
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    public CornerTreatment(View view, int i) {
        this.type = i;
        // Only type 5 does more than store i. On API 30 or later it builds an O.t_2, and on older
        // levels a type-4 instance, which does not recurse because type 4 reaches the default
        // branch.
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
        // Rejects every input.
        return false;
    }

    public CornerTreatment(int[] iArr, ValueAnimator valueAnimator) {
        // Both arguments are ignored, and the type is fixed at 6.
        this.type = 6;
    }

    public CharSequence getSummary(Preference preference) {
        int i = this.type;
        if (i != 28) {
            ListPreference listPreference = (ListPreference) preference;
            // TextUtils.isEmpty is true for null as well, so a missing or empty value falls back
            // to resource 2131886307. A preference of the wrong class fails the cast with
            // ClassCastException.
            return TextUtils.isEmpty(listPreference.x()) ? listPreference.a.getString(2131886307) : listPreference.x();
        }
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        return TextUtils.isEmpty(editTextPreference.S) ? editTextPreference.a.getString(2131886307) : editTextPreference.S;
    }

    @Override
    public String toString() {
        int i = this.type;
        if (i != 2) {
            // Types other than 2 use Object's default text.
            return super.toString();
        }
        return "<NULL>";
    }
}
