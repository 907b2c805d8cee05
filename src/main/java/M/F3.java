package M;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function2;

/** material3 Surface for callers in compiled form (Kotlin ones can't pass a composer to a @Composable). */
public final class F3 {
    private F3() {}

    @SuppressWarnings({"rawtypes", "unchecked"}) // the content comes as a ComposableLambda
    public static void a(Modifier modifier, Shape shape, long color, long contentColor, float tonalElevation,
            float shadowElevation, BorderStroke border, Function2 content, Composer composer, int changed,
            int defaults) {
        SurfaceAdapter.a(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content,
                composer, changed, defaults);
    }
}
