package A0;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;
import x.SpacedByKt;

/** The measure policy of a Row spaced by a Dp (its float), for Kotlin callers in compiled form (rowMeasurePolicy is {@code @PublishedApi internal}). */
public final class I {
    private I() {}

    public static MeasurePolicy q(float space, Alignment.Vertical alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(SpacedByKt.j(space), alignment, composer, changed);
    }

    /** The same, for callers whose Dp literal came out as an int. */
    public static MeasurePolicy q(int space, Alignment.Vertical alignment, Composer composer, int changed) {
        return q((float) space, alignment, composer, changed);
    }
}
