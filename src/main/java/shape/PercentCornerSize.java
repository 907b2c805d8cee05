/*
 * Corner size as a percentage of the shape's smaller dimension, checked on construction to lie
 * within 0 to 100.
 */
package shape;

import geometry.Sizes;
import units.Density;

public final class PercentCornerSize implements CornerSize {
    public final float percent;

    public PercentCornerSize(float percent) {
        this.percent = percent;
        // Both bounds are inclusive: 0 and 100 are accepted, while 100.5 or -1 throws.
        if (percent < 0.0f || percent > 100.0f) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final float toPx(long shapeSize, Density density) {
        // The density is not used; e.g. if minDimension returns 80 for the packed size, 25 percent
        // gives 0.25 * 80 = 20 px.
        return (this.percent / 100.0f) * Sizes.minDimension(shapeSize);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PercentCornerSize)) {
            return false;
        }
        // Float.compare treats 0.0 and -0.0 as different, matching Float.hashCode, so equal
        // objects always hash alike.
        return Float.compare(this.percent, ((PercentCornerSize) obj).percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.percent + "%)";
    }
}
