package saveable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import kotlin.jvm.functions.Function2;

/** Calls the composable SaveableStateProvider with the caller's composer (Kotlin callers can't). */
public final class SaveableProviders {
    private SaveableProviders() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void provide(SaveableStateHolder holder, Object key, Function2 content, Composer composer, int changed) {
        holder.SaveableStateProvider(key, content, composer, changed);
    }
}
