/*
 * Picks one collection strategy on each collect call from kind. The source is cast at collection
 * time, so a kind that does not match the source's type fails with ClassCastException then, not at
 * construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // SafeCollector is internal to kotlinx-coroutines

package app.chat.ui

import java.io.Serializable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import app.chat.ui.MappingCollector

/**
 * Flow whose behaviour depends on [kind]: kinds 0 to 4 forward [source] through a [MappingCollector],
 * kind 5 emits [source] once and kind 6 runs [source] as a flow block.
 */
class FlowWrapper(
    val kind: Int,
    val source: Any,
) : Flow<Any?> {

    constructor(block: suspend (FlowCollector<Any?>) -> Unit) : this(6, block)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                (source as Flow<*>).collect(MappingCollector(collector, 0))
            }
            1 -> {
                (source as Flow<*>).collect(MappingCollector(collector, 1))
            }
            2 -> {
                (source as Flow<*>).collect(MappingCollector(collector, 2))
            }
            3 -> {
                (source as Flow<*>).collect(MappingCollector(collector, 3))
            }
            // Kind 4 passes mode 7 to MappingCollector, whereas kinds 0 to 3 pass their own
            // number.
            4 -> {
                (source as Flow<*>).collect(MappingCollector(collector, 7))
            }
            5 -> {
                collector.emit(source as Serializable)
            }
            else -> {
                // Any kind outside 0 to 5 lands here, and the block sees a SafeCollector built
                // with the current coroutine context rather than the raw collector.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (source as suspend (FlowCollector<Any?>) -> Unit)(safeCollector)
                } finally {
                    // Runs even when the block throws, releasing the continuation the
                    // SafeCollector intercepted.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
