/*
 * With an empty context, passes flow's e a LifecycleCollectStep with 0 in the caller's context.
 * With any other context, it switches through withContext and delegates to LifecycleCollectBlock,
 * which uses 1.
 */
package ui.lifecycle

import P.s0_2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext
import q3.a0_2

class RepeatOnLifecycleBlock(
    private val lifecycle: CoroutineContext,
    private val flow: a0_2,
    private val callback: s0_2,
) {
    suspend fun run() {
        (if (lifecycle == EmptyCoroutineContext)
            flow.e(LifecycleCollectStep(callback, 0))
        else withContext(lifecycle) {
            LifecycleCollectBlock(flow, callback).run()
        })
    }
}
