/*
 * Passes every Surface argument to M.F3.a in the order received: modifier, shape, colours, both
 * elevations, border and content. The caller's composer and its change and default masks go along
 * with them.
 */
package material;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function2;

/** material3 Surface for compiled-form Kotlin callers: the M.F3 forwarder under their name. */
public final class Surfaces {
    private Surfaces() {}

    @SuppressWarnings("rawtypes")
    public static void surface(Modifier modifier, Shape shape, long color, long contentColor, float tonalElevation,
            float shadowElevation, BorderStroke border, Function2 content, Composer composer, int changed,
            int defaults) {
        // Nothing is altered or defaulted here, so the masks must match the argument list exactly
        // as the caller built it.
        M.F3.a(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content, composer,
                changed, defaults);
    }
}
