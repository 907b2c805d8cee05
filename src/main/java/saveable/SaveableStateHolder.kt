package saveable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaveableStateHolder

/** SaveableStateHolder.SaveableStateProvider (a @Composable member) for compiled-form Kotlin callers. */
fun SaveableStateHolder.saveableStateProvider(key: Any, content: Function2<*, *, *>, composer: Composer, changed: Int) =
    SaveableProviders.provide(this, key, content, composer, changed)
