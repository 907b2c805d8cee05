package X;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** rememberComposableLambda(key, tracked = true, block) for callers in compiled form, typed as the slot they fill. */
public final class g_2 {
    private g_2() {}

    @SuppressWarnings("unchecked") // a ComposableLambda is every FunctionN a content slot takes
    public static <T> T c(int key, Object block, Composer composer) {
        return (T) ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
