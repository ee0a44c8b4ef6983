/*
 * Overrides dispatchSlide to call shapePath.d with angles 180 and 90, then shapePath.c with (f2·f,
 * 0), since sin 90° is 1 and sin 0° is 0.
 */
package app.notes;

public final class RoundedCornerTreatment extends AppUtils {
    @Override
    public final void dispatchSlide(ShapePath shapePath, float f, float f2) {
        shapePath.d(0.0f, f2 * f, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0f));
        double d = f2;
        double d2 = f;
        shapePath.c((float) (d * sin * d2), (float) (d * Math.sin(Math.toRadians(0.0f)) * d2));
    }
}
