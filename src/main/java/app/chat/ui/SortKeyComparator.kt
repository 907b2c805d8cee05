/*
 * The kind picks the ordering: 0 puts pinned sessions first, 1 sorts models by provider name
 * ignoring case, and any other kind sorts project files by path.
 */
package app.chat.ui

import app.provider.ModelWithProvider
import app.provider.Session

class SortKeyComparator<T>(
    private val sortKind: Int,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return when (sortKind) {
            0 -> compareValues((b as Session).pinned, (a as Session).pinned)
            1 -> compareValues((a as ModelWithProvider).provider.name.lowercase(), (b as ModelWithProvider).provider.name.lowercase())
            else -> compareValues((a as ProjectFile).path.lowercase(), (b as ProjectFile).path.lowercase())
        }
    }
}
