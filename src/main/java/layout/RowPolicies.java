/*
 * Exposes Compose's Row measure policy as a plain static Java method. It passes the arrangement,
 * alignment, composer and changed bitmask through unchanged.
 */
package layout;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** The inlined Row's measure policy (RowKt.rowMeasurePolicy, a @Composable) for compiled-form Kotlin callers. */
public final class RowPolicies {
    private RowPolicies() {}

    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment,
            Composer composer, int changed) {
        // Must be called during composition with the caller's own composer and changed flags.
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
