package providers

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import app.ui.models.saveableStateProvider

/** Kind 2: a back-stack entry's content under its local owners, with its saveable state kept by [holder]. */
class ProvideContentLambda(
    private val kind: Int,
    private val content: ComposableLambda,
    private val holder: SaveableStateHolder,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        saveableStateProvider(holder, content, composer, 0)
    }
}
