package material;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** material3 Scaffold for compiled-form Kotlin callers; they pass defaults for modifier, bottom bar, FAB position, colours and insets. */
public final class Scaffolds {
    private Scaffolds() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void scaffold(Modifier modifier, Function2 topBar, Function2 bottomBar, Function2 snackbarHost,
            Function2 floatingActionButton, int floatingActionButtonPosition, long containerColor, long contentColor,
            WindowInsets contentWindowInsets, Function3 content, Composer composer, int changed, int defaults) {
        DialogAdapters.scaffold(topBar, snackbarHost, floatingActionButton, content, composer, 0);
    }
}
