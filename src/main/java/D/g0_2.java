package D;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.text.TextStyle;
import kotlin.jvm.functions.Function1;

/** foundation BasicText for Kotlin callers in compiled form (they can't pass a composer to a @Composable). */
public final class g0_2 {
    private g0_2() {}

    @SuppressWarnings({"rawtypes", "unchecked"}) // compiled-form callers hold it as Function1<*, *>
    public static void b(String text, Modifier modifier, TextStyle style, Function1 onTextLayout,
            int overflow, boolean softWrap, int maxLines, int minLines, ColorProducer color,
            Composer composer, int changed, int defaults) {
        BasicTextAdapter.b(text, modifier, style, onTextLayout, overflow, softWrap, maxLines, minLines, color,
                composer, changed, defaults);
    }
}
