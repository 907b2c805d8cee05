package a;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.SecurityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

/**
 * stringResource(id) and stringResource(id, formatArgs) for Kotlin callers in compiled form (they can't pass a composer to a @Composable),
 * and the settings rows' icons R8 merged under this name.
 */
public final class a_2 {
    private a_2() {}

    /** The settings' theme row builds its Outlined.DarkMode icon once and keeps it here. */
    public static ImageVector d;

    /** The settings' tool-permissions row's icon. */
    public static ImageVector y0() {
        return SecurityKt.getSecurity(Icons.Outlined.INSTANCE);
    }

    public static String J0(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String K0(int id, Object[] formatArgs, Composer composer) {
        return StringResources_androidKt.stringResource(id, formatArgs, composer, 0);
    }
}
