/*
 * A corner treatment that isCut reports as cut, whose addEdge draws a notch near position f2 with
 * three shapePath calls.
 */
package app.notes;

public final class CutCornerTreatment extends CornerTreatment {
    public final float radius;

    public CutCornerTreatment(float f) {
        super(0);
        // The stored radius is 0.001 below the argument, so 10 becomes 9.999.
        this.radius = f - 0.001f;
    }

    @Override // app.notes.CornerTreatment
    public final void addEdge(float f, float f2, float f3, ShapePath shapePath) {
        float f4 = this.radius;
        float sqrt = (float) ((Math.sqrt(2.0d) * f4) / 2.0d);
        float sqrt2 = ((float) (-(Math.sqrt(2.0d) * f4 - f4))) + ((float) Math.sqrt(Math.pow(f4, 2.0d) - Math.pow(sqrt, 2.0d)));
        shapePath.d(f2 - sqrt, sqrt2, 270.0f, 0.0f);
        shapePath.c(f2, (float) (-(Math.sqrt(2.0d) * f4 - f4)));
        shapePath.c(f2 + sqrt, sqrt2);
    }
}
