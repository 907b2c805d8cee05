/*
 * Each static method passes its arguments unchanged, composer and change bits included, to the
 * app.ui.util.AppUiHelpers member of the same name. The exception is confirmDialog, which calls
 * ConfirmDialog, and only tagChip also forwards a defaults mask.
 */
package app.ui.util.fwd;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.jvm.functions.Function0;

/** Static forwarders for compiled-form Kotlin callers of app.ui.util.AppUiHelpers, which pass the composer themselves. */
public final class AppUiHelpers {
    /**
     * Private, so this holder of static forwarders is never instantiated.
     */
    private AppUiHelpers() {}

    public static void tagChip(String text, ImageVector icon, boolean highlighted, Composer composer, int changed, int defaults) {
        app.ui.util.AppUiHelpers.tagChip(text, icon, highlighted, composer, changed, defaults);
    }

    /**
     * Function0 is taken raw, so a Kotlin lambda of any return type passes straight through, and
     * the raw-type warning is suppressed.
     */
    @SuppressWarnings("rawtypes")
    public static void confirmDialog(String title, String text, String confirmLabel, Function0 onConfirm, Function0 onDismiss,
            boolean destructive, Composer composer, int changed) {
        app.ui.util.AppUiHelpers.ConfirmDialog(title, text, confirmLabel, onConfirm, onDismiss, destructive, composer, changed);
    }

    @SuppressWarnings("rawtypes")
    public static void ClickableIconRow(ImageVector icon, String text, Function0 onClick, Composer composer, int changed) {
        app.ui.util.AppUiHelpers.ClickableIconRow(icon, text, onClick, composer, changed);
    }

    /**
     * The session object is handed on untouched, and both callbacks go to the target in the same
     * order.
     */
    @SuppressWarnings("rawtypes")
    public static void SessionRow(app.provider.Session session, Function0 onClick, Function0 onLongClick, Composer composer, int changed) {
        app.ui.util.AppUiHelpers.SessionRow(session, onClick, onLongClick, composer, changed);
    }
}
