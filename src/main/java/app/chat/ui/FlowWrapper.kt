package app.chat.ui

import java.io.Serializable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow whose behaviour depends on [kind]: kinds 0 to 4 forward [source] through a [ForwardingCollector],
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
                (source as q3.a0_2).collect(ForwardingCollector(collector, 0))
            }
            1 -> {
                (source as q3.M_2).collect(ForwardingCollector(collector, 1))
            }
            2 -> {
                (source as q3.c0_2).collect(ForwardingCollector(collector, 2))
            }
            3 -> {
                (source as q3.v_2).collect(ForwardingCollector(collector, 3))
            }
            4 -> {
                (source as f2.x_2).collect(ForwardingCollector(collector, 7))
            }
            5 -> {
                // Emits exactly once, and only if [source] is Serializable.
                collector.emit(source as Serializable)
            }
            else -> {
                // The block emits through a wrapper bound to the collecting coroutine's context.
                val safeCollector = r3.y_2(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (source as suspend (FlowCollector<Any?>) -> Unit)(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
