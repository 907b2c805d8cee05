package app.ui.bindings

import app.provider.ModelWithProvider

/**
 * [first], then (kinds 3, the model picker, and 4, the models screen) the model's display name,
 * ignoring case.
 */
class ComparatorAdapter(
    private val kind: Int,
    private val first: Comparator<*>,
) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int {
        val byFirst = (first as Comparator<Any?>).compare(a, b)
        if (byFirst != 0) return byFirst
        return compareValues((a as ModelWithProvider).model.displayName.lowercase(), (b as ModelWithProvider).model.displayName.lowercase())
    }
}
