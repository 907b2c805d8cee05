/*
 * Fills a lazy list scope with one entry per element of items. Each entry's key comes from a
 * KeyProvider and its content type from an IndexedItemAccessor, and both read the same list.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.project.ProjectState
import app.ui.bindings.KeyProvider
import app.agent.checks.LambdaSwitch

// Lazy column content: one keyed item per entry of the list.
class LazyListContent(
    val items: List<Any?>,
    val keys: List<Any?>,
    val enabled: Boolean,
    val state: ProjectState,
    val itemContent: (Any?) -> Unit,
    val headerContent: (Any?) -> Unit,
    val footerContent: (() -> Unit)?,
) : (LazyListScope) -> Unit
{
    override fun invoke(lazyListScope: LazyListScope)
    {
        val keySelector = LambdaSwitch(6)
        val size = items.size
        val key = KeyProvider(keySelector, 11, items)
        val contentType = IndexedItemAccessor(items, 4)
        // All constructor values are handed to LazyListItemContent for the per-entry content; an
        // empty list gives size 0, so the items call adds nothing.
        val content = LazyListItemContent(items, keys, enabled, state, itemContent, headerContent, footerContent)
        lazyListScope.items(size, key, contentType, X.a_2(-632812321, content, true))
    }
}
