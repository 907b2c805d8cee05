/*
 * Hands the progress job's channel to the block as a flow, but only while the session is active.
 * Afterwards it fails if the block never started collecting that flow.
 */
package app.task

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onStart
import progress.ProgressJob

internal class ProgressCollector(
    private val state: ManagedSession,
    private val block: suspend (Flow<Any?>) -> Unit,
    private val cleanup: ProgressJob,
) {
    @Suppress("ALL")
    suspend operator fun invoke() {
        if (!state.active) return
        val collected = Ref.BooleanRef()
        // The flag is set once the block starts collecting the flow.
        val flow =
            cleanup.channel
                .consumeAsFlow()
                .onStart { collected.element = true }
        block(flow)
        // Returning from the block without collecting throws IllegalStateException.
        check(collected.element) { "You must collect the progress flow" }
    }
}
