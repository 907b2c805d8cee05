package lambdas;

import androidx.compose.runtime.Composer;

/** rememberComposableLambda(key, tracked = true, block) for compiled-form Kotlin callers, typed as the slot it fills. */
public final class ComposableLambdas {
    private ComposableLambdas() {}

    public static <T> T remember(int key, Object block, Composer composer) {
        return X.g_2.c(key, block, composer);
    }
}
