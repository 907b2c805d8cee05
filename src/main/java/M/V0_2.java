package M;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

/** material3 Icon(ImageVector) for callers in compiled form (Kotlin ones can't pass a composer to a @Composable). */
public final class V0_2 {
    private V0_2() {}

    public static void a(ImageVector imageVector, String contentDescription, Modifier modifier, long tint,
            Composer composer, int changed, int defaults) {
        IconAdapter.a(imageVector, contentDescription, modifier, tint, composer, changed, defaults);
    }
}
