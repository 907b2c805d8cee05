package material;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

/** material3 Icon(ImageVector) for compiled-form Kotlin callers: the M.V0_2 forwarder under their name. */
public final class IconViews {
    private IconViews() {}

    public static void icon(ImageVector imageVector, String contentDescription, Modifier modifier, long tint,
            Composer composer, int changed, int defaults) {
        M.V0_2.a(imageVector, contentDescription, modifier, tint, composer, changed, defaults);
    }
}
