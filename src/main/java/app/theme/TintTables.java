/*
 * Builds tint lists and tiled progress drawables for drawable resource ids. getTintList tests an
 * id first against single ids, then against the id arrays the constructor stores, and returns a
 * ColorStateList taken from resources or theme attributes, or null when nothing matches. The other
 * methods are static helpers that need no instance; the instance fields matter only to
 * getTintList.
 */
package app.theme;

import D.f_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import m.O0_2;
import m.f1_2;
import m.v_2;

/**
 * AppCompat's drawable tint tables (AppCompatDrawableManager's resource-manager hooks), library code
 * that nothing calls, out of the build (see the maven-compiler-plugin excludes in pom.xml).
 * Depending on the constructor used, the fields hold either the bound views
 * or the tables of drawable ids used to pick a tint.
 */
final class TintTables {
    public final Object primaryButton;
    public final Object secondaryButton;
    public final Object calendarView;
    public final Object timePicker;
    public final Object primaryText;
    public final Object secondaryText;

    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean arrayContains(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index i of states pairs with index i of colors, and ColorStateList picks the first state
     * spec that matches the view's state, so the order of the four pairs decides which color wins.
     */
    public static ColorStateList createButtonTint(Context context, int baseColor) {
        int[] colors = new int[4];
        int highlight = f1_2.c(context, 2130968835);
        colors[0] = f1_2.b(context, 2130968832);
        int[][] states = new int[4][];
        states[0] = f1_2.b;
        states[1] = f1_2.d;
        // Both blends come from the same highlight and baseColor, so slots 1 and 2 are built from
        // the same inputs.
        int firstBlend = G.a_2.c(highlight, baseColor);
        states[2] = f1_2.c;
        int secondBlend = G.a_2.c(highlight, baseColor);
        states[3] = f1_2.f_3;
        colors[1] = firstBlend;
        colors[2] = secondBlend;
        // The last state pair takes baseColor unchanged; getTintList passes 0 for 2131230763.
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Both source drawables are brought to a square of the dimension's pixel size, e.g. a 16 px
     * dimension gives 16x16 bitmaps.
     */
    public static LayerDrawable createTiledProgressDrawable(O0_2 resourceManager, Context context, int sizeRes) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(sizeRes);
        Drawable emptyDrawable = resourceManager.c(context, 2131230824);
        Drawable filledDrawable = resourceManager.c(context, 2131230825);
        BitmapDrawable background;
        BitmapDrawable progress;
        // A BitmapDrawable already at exactly that size is used as it is, and the progress layer
        // wraps the same Bitmap.
        if (emptyDrawable instanceof BitmapDrawable && emptyDrawable.getIntrinsicWidth() == dimensionPixelSize
                && emptyDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            background = (BitmapDrawable) emptyDrawable;
            progress = new BitmapDrawable(background.getBitmap());
        } else {
            // Any other drawable, or one of another size, is drawn once into a new ARGB_8888
            // bitmap; background and progress then share that one bitmap.
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            emptyDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            emptyDrawable.draw(canvas);
            background = new BitmapDrawable(bitmap);
            progress = new BitmapDrawable(bitmap);
        }
        // Only the progress layer repeats horizontally, so its tile repeats across the width the
        // layer is given.
        progress.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryProgress;
        if (filledDrawable instanceof BitmapDrawable && filledDrawable.getIntrinsicWidth() == dimensionPixelSize
                && filledDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            secondaryProgress = (BitmapDrawable) filledDrawable;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            filledDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            filledDrawable.draw(canvas);
            secondaryProgress = new BitmapDrawable(bitmap);
        }
        // Layer order is background, secondary progress, progress, and the ids set below let
        // ProgressBar find each layer by id rather than by index.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    public static void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate() gives this drawable its own state first, so the filter does not reach other
        // drawables loaded from the same resource; a null mode falls back to v_2.b.
        drawable.mutate().setColorFilter(v_2.c(color, mode == null ? v_2.b : mode));
    }

    /**
     * Single ids are tested before the arrays, so an id found in both takes the single-id result.
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == 2131230781) {
            return f_2.b(context, 2131099669);
        }
        if (resId == 2131230827) {
            return f_2.b(context, 2131099672);
        }
        if (resId == 2131230826) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList list = f1_2.d(context, 2130968885);
            // When the attribute resolves to a stateful list, its color for the first state and
            // its default color fill slots 0 and 2; otherwise both come from the plain color
            // lookups of the same attribute.
            if (list != null && list.isStateful()) {
                states[0] = f1_2.b;
                colors[0] = list.getColorForState(states[0], 0);
                states[1] = f1_2.e;
                colors[1] = f1_2.c(context, 2130968834);
                states[2] = f1_2.f_3;
                colors[2] = list.getDefaultColor();
            } else {
                states[0] = f1_2.b;
                colors[0] = f1_2.b(context, 2130968885);
                states[1] = f1_2.e;
                colors[1] = f1_2.c(context, 2130968834);
                states[2] = f1_2.f_3;
                colors[2] = f1_2.c(context, 2130968885);
            }
            return new ColorStateList(states, colors);
        }
        if (resId == 2131230769) {
            return createButtonTint(context, f1_2.c(context, 2130968832));
        }
        if (resId == 2131230763) {
            return createButtonTint(context, 0);
        }
        if (resId == 2131230768) {
            return createButtonTint(context, f1_2.c(context, 2130968830));
        }
        // The two ids 2131230822 and 2131230823 skip the array checks and both return the list for
        // 2131099671 below.
        if (resId != 2131230822 && resId != 2131230823) {
            // Only secondaryButton, primaryText and secondaryText are consulted here; the casts
            // assume the fields hold int arrays.
            if (arrayContains((int[]) secondaryButton, resId)) {
                return f1_2.d(context, 2130968836);
            }
            if (arrayContains((int[]) primaryText, resId)) {
                return f_2.b(context, 2131099668);
            }
            if (arrayContains((int[]) secondaryText, resId)) {
                return f_2.b(context, 2131099667);
            }
            if (resId == 2131230819) {
                return f_2.b(context, 2131099670);
            }
            // Null means the id gets no tint from this table.
            return null;
        }
        return f_2.b(context, 2131099671);
    }

    /**
     * Stores int arrays in all six fields, which is what the int[] casts in getTintList need.
     */
    public TintTables() {
        primaryButton = new int[]{2131230837, 2131230835, 2131230761};
        secondaryButton = new int[]{2131230785, 2131230820, 2131230792, 2131230787, 2131230788, 2131230791, 2131230790};
        calendarView = new int[]{2131230834, 2131230836, 2131230778, 2131230830, 2131230831, 2131230832, 2131230833};
        timePicker = new int[]{2131230810, 2131230776, 2131230809};
        primaryText = new int[]{2131230828, 2131230838};
        secondaryText = new int[]{2131230764, 2131230770, 2131230765, 2131230771};
    }
}
