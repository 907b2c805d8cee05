/*
 * Packs several two-argument functions into one class, chosen by the id given at construction.
 * Most branches treat the first argument as a running accumulator and the second as the next
 * element, which is the shape of a fold over a coroutine context. Branch 0 instead maps a chat row
 * to its key, and the last branch moves thread-context elements into the shared state.
 */
package app.chat.ui

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState

class FunctionalAdapter(
    private val _id: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(index: Any?, item: Any?): Any? {
        when (_id) {
            0 -> {
                return (item as ChatItem).key
            }
            1 -> {
                return (index as Boolean)
            }
            2 -> {
                return (index as CoroutineContext).plus(item as CoroutineContext.Element)
            }
            3 -> {
                return (index as CoroutineContext).plus(item as CoroutineContext.Element)
            }
            4 -> {
                return (index as Int) + 1
            }
            5 -> {
                if (item is ThreadContextElement<*>) {
                    // A non-Int accumulator counts as 1, so it yields 2. An accumulator of 0
                    // returns the element itself, and an accumulator of 2 becomes 3. Elements that
                    // are not thread-context elements leave the accumulator unchanged.
                    val _defIfEmpty: Int = if (index is Int) index else 1
                    return if (_defIfEmpty == 0) item
                    else _defIfEmpty + 1
                }
                return index
            }
            6 -> {
                var index: ThreadContextElement<*>? = index as ThreadContextElement<*>?
                val item: CoroutineContext.Element = item as CoroutineContext.Element
                // Keeps the first thread-context element found, and every later element leaves it
                // as it is.
                if (index == null) {
                    index = (if (item is ThreadContextElement<*>) item else null)
                }
                return index
            }
            else -> {
                val element: ThreadContextElement<Any?>
                val state = index as ThreadState
                val item: CoroutineContext.Element = item as CoroutineContext.Element
                if (item is ThreadContextElement<*>) {
                    element = item as ThreadContextElement<Any?>
                    val oldState: Any? = element.updateThreadContext(state.context)
                    // Stores the previous thread value and its element at the same slot, then
                    // advances state.i. The values and elements arrays therefore need a slot for
                    // every thread-context element folded in.
                    val idx: Int = state.i++
                    state.values[idx] = oldState
                    state.elements[idx] = element
                }
                return state
            }
        }
    }
}
