/*
 * Exposes Compose's Column measure policy as a plain static Java method. It passes the
 * arrangement, alignment, composer and changed bitmask through unchanged.
 */
package layout;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** The inlined Column's measure policy (ColumnKt.columnMeasurePolicy, a @Composable) for compiled-form Kotlin callers. */
public final class ColumnPolicies {
    private ColumnPolicies() {}

    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment,
            Composer composer, int changed) {
        // The composer and changed flags must be the caller's current ones, because the callee
        // runs inside that composition.
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
