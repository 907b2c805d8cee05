package x;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowRowOverflow;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;

/** foundation-layout FlowRow for callers in compiled form (Kotlin ones can't pass a composer to a @Composable). */
public final class I {
    private I() {}

    @SuppressWarnings({"rawtypes", "unchecked"}) // the content comes as a ComposableLambda
    public static void a(Modifier modifier, Arrangement.Horizontal horizontalArrangement,
            Arrangement.Vertical verticalArrangement, int maxItemsInEachRow, int maxLines, FlowRowOverflow overflow,
            Function3 content, Composer composer, int changed, int defaults) {
        FlowRowAdapter.a(modifier, horizontalArrangement, verticalArrangement, maxItemsInEachRow, maxLines, overflow,
                content, composer, changed, defaults);
    }
}
