/*
 * Passes flow's e a LifecycleCollectStep of the callback and 1, where RepeatOnLifecycleBlock's
 * direct path uses 0.
 */
package ui.lifecycle

import P.s0_2
import q3.a0_2

class LifecycleCollectBlock(
    private val flow: a0_2,
    private val callback: s0_2,
) {
    suspend fun run() {
        flow.e(LifecycleCollectStep(callback, 1))
    }
}
