/*
 * Adapts two material3 calls to their full Java parameter lists: the sheet itself and the
 * remembered state that drives it. The sheet goes through the Kotlin modalBottomSheet adapter with
 * only dismiss, state, container colour and content. The state call goes straight to material3. A
 * caller gets the SheetState from rememberSheetState and then passes it into modalBottomSheet.
 */
package material;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.ModalBottomSheetProperties;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** material3 ModalBottomSheet and its state for compiled-form Kotlin callers; they pass defaults for all but the dismiss, state, colour and content. */
public final class ModalSheets {
    private ModalSheets() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void modalBottomSheet(Function0 onDismissRequest, Modifier modifier, SheetState sheetState,
            float sheetMaxWidth, Shape shape, long containerColor, long contentColor, float tonalElevation,
            long scrimColor, Function2 dragHandle, WindowInsets contentWindowInsets,
            ModalBottomSheetProperties properties, Function3 content, Composer composer, int changed, int changed1) {
        // The trailing 0 is the changed mask, so the adapter checks each argument itself rather
        // than trusting the caller's flags.
        DialogAdapters.modalBottomSheet(onDismissRequest, sheetState, containerColor, content, composer, 0);
    }

    public static SheetState rememberSheetState(boolean skipPartiallyExpanded, Composer composer, int changed, int defaults) {
        // With skipPartiallyExpanded true, the sheet has no half-open stop. The caller's changed
        // and defaults masks pass through unchanged.
        return ModalBottomSheetKt.rememberModalBottomSheetState(skipPartiallyExpanded, null, composer, changed, defaults);
    }
}
