/*
 * Filters Entry items by passing the current key value to FilterUtils.resolve. A null answer
 * counts as a match.
 */
package app.ui.bindings

import app.chat2.Entry
import app.chat2.Ref
import app.concurrent.FilterUtils
import kotlin.jvm.internal.Lambda

class KeyFilterPredicate(val key: Ref, val function: Int) : Lambda<Boolean>(1), (Any?) -> Boolean {
    public override operator fun invoke(p1: Any?): Boolean {
        val it = p1 as Entry
        return FilterUtils.resolve(it, key.value) ?: true
    }
}
