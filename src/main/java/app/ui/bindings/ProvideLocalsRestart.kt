/*
 * Two restart functions that re-run localOwnersProvider and saveableStateProvider with the
 * arguments they captured, for the composer to call when that scope must recompose.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // updateChangedFlags is internal to compose runtime

package app.ui.bindings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavBackStackEntry
import app.ui.models.localOwnersProvider
import app.ui.models.saveableStateProvider

/** Restart lambda of [localOwnersProvider] (kind 4). */
class ProvideLocalsRestart(
    private val entry: NavBackStackEntry, private val holder: SaveableStateHolder, private val content: ComposableLambda,
    private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The int the composer passes in is ignored. The captured changed flags are used instead, with
     * bit 1 set and then passed through updateChangedFlags.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        localOwnersProvider(entry, holder, content, composer, updateChangedFlags(changed or 1))
}

/** Restart lambda of [saveableStateProvider] (kind 5). */
class ObserveViewModelRestart(
    private val changed: Int, private val kind: Int, private val holder: SaveableStateHolder, private val content: ComposableLambda,
) : (Composer, Int) -> Unit {
    /**
     * As above, the flags come from the capture, not from the call.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        saveableStateProvider(holder, content, composer, updateChangedFlags(changed or 1))
}
