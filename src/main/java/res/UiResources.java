/*
 * Wraps Android's stringResource lookups and two material icon getters in plain static methods.
 * The string calls need the composer the caller already holds; the icon getters take none.
 */
package res;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CheckKt;
import androidx.compose.material.icons.outlined.FolderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

/** stringResource and the material icons compiled-form Kotlin callers read (they can't pass a composer to a @Composable). */
public final class UiResources {
    private UiResources() {}

    public static String stringResource(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String formattedStringResource(int id, Object[] formatArgs, Composer composer) {
        // formatArgs is the vararg array, so its elements fill the format placeholders in order;
        // for example, a one-element array fills only the first placeholder.
        return StringResources_androidKt.stringResource(id, formatArgs, composer, 0);
    }

    public static ImageVector checkIcon() {
        // Filled.Check and Outlined.Folder are lazily built library icons, returned as the
        // library's ImageVector.
        return CheckKt.getCheck(Icons.Filled.INSTANCE);
    }

    public static ImageVector folderIcon() {
        return FolderKt.getFolder(Icons.Outlined.INSTANCE);
    }
}
