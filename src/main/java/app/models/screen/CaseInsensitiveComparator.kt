package app.models.screen

import app.provider.ModelWithProvider

/**
 * Sorts grouped model entries case-insensitively by provider name.
 */
class CaseInsensitiveComparator : Comparator<ModelWithProvider> {
    /**
     * Lowercases both names, so "alpha" sorts before "Beta" regardless of case.
     */
    override fun compare(
        a: ModelWithProvider,
        b: ModelWithProvider,
    ): Int = a.provider.name.lowercase().compareTo(b.provider.name.lowercase())
}
