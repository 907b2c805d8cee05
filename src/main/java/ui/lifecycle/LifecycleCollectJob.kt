/*
 * Starts lifecycle-bound work. It rejects an INITIALIZED target state, returns early when the
 * owner is already destroyed, and otherwise runs U_2 inside a new coroutineScope. U_2 is given the
 * owner, the state and a block that runs RepeatOnLifecycleBlock with the stored context, flow and
 * callback.
 */
package ui.lifecycle

import P.s0_2
import androidx.lifecycle.A_2
import androidx.lifecycle.U_2
import androidx.lifecycle.p_2
import androidx.lifecycle.q_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import q3.a0_2

class LifecycleCollectJob(
    private val lifecycleOwner: q_2,
    private val state: p_2,
    private val coroutineContext: CoroutineContext,
    private val flow: a0_2,
) {
    suspend fun run(callback: s0_2) {
        val pausingDispatcher: suspend CoroutineScope.() -> Unit = {
            RepeatOnLifecycleBlock(this@LifecycleCollectJob.coroutineContext, flow, callback).run()
        }
        // This check comes before the DESTROYED check, so an INITIALIZED request throws even for a
        // destroyed owner.
        if (state === p_2.INITIALIZED) {
            throw IllegalArgumentException(
                "repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state."
            )
        }
        // A destroyed lifecycle never becomes active again, so there is nothing to run.
        if ((lifecycleOwner as A_2).d === p_2.DESTROYED) {
            return
        }
        coroutineScope(U_2(lifecycleOwner, state, pausingDispatcher, null) as suspend CoroutineScope.() -> Unit)
    }
}
