package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope

// ComposerImpl's private end(isNode) and RecomposeScopeImpl's private block, which compiled-form Kotlin callers
// use on the composer they are given: the public Composer calls that do the same.

/** `end(false)` closes a replace group, `end(true)` a node. */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** Setting the restart block is `updateScope(block)`; the block is never read back. */
var ScopeUpdateScope.block: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException()
    set(value) = updateScope(value)
