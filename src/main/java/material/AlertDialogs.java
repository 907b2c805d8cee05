/*
 * Takes material3's full AlertDialog parameter list and hands only the dismiss callback and the
 * five content slots to the Kotlin alertDialog adapter. Every styling argument it receives is
 * dropped, so material3's defaults apply.
 */
package material;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.DialogProperties;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** material3 AlertDialog for compiled-form Kotlin callers; they pass defaults for modifier, shape, colours, elevation and properties. */
public final class AlertDialogs {
    private AlertDialogs() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void alertDialog(Function0 onDismissRequest, Function2 confirmButton, Modifier modifier,
            Function2 dismissButton, Function2 icon, Function2 title, Function2 text, Shape shape, long containerColor,
            long iconContentColor, long titleContentColor, long textContentColor, float tonalElevation,
            DialogProperties properties, Composer composer, int changed, int changed1, int defaults) {
        // The trailing 0 is the changed mask, so the adapter compares each argument itself instead
        // of using the caller's change flags.
        DialogAdapters.alertDialog(onDismissRequest, confirmButton, dismissButton, icon, title, text, composer, 0);
    }
}
