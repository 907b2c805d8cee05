/*
 * Static entry points for node updates, mutable state, launched effects and composition locals.
 * Each forwards to the runtime function with the composer the caller supplies and either 0 or the
 * caller's changed mask. updateNode goes through UpdaterAdapter, which wraps the composer in an
 * Updater before applying the block.
 */
package runtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function2;

/** Compose runtime calls for compiled-form Kotlin callers (they can't pass a composer to a @Composable). */
public final class RuntimeFunctions {
    private RuntimeFunctions() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void updateNode(Composer composer, Function2 block, Object value) {
        // UpdaterAdapter.set takes value before block, the reverse of this method's parameter
        // order.
        UpdaterAdapter.set(composer, value, block);
    }

    public static <T> MutableState<T> mutableStateOf(T value, SnapshotMutationPolicy<T> policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void launchedEffect(Composer composer, Function2 block, Object key) {
        // The effect's coroutine is restarted when key changes between compositions and cancelled
        // when this call leaves the composition.
        EffectsKt.LaunchedEffect(key, block, composer, 0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void launchedEffectTwoKeys(Object key1, Object key2, Function2 block, Composer composer) {
        // With two keys, a change in either one restarts the coroutine.
        EffectsKt.LaunchedEffect(key1, key2, block, composer, 0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void compositionLocalProvider(ProvidedValue[] values, Function2 content, Composer composer, int changed) {
        // Each provided value in the array is visible to content and everything it composes.
        CompositionLocalKt.CompositionLocalProvider(values, content, composer, changed);
    }
}
