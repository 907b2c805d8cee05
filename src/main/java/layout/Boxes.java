package layout;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** foundation-layout Box(modifier) for compiled-form Kotlin callers (they can't pass a composer to a @Composable). */
public final class Boxes {
    private Boxes() {}

    public static void box(Modifier modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, composer, changed);
    }
}
