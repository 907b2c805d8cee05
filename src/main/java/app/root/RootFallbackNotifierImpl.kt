/*
 * Sends fallback events through a shared flow with one buffer slot that drops the oldest entry.
 * tryEmit therefore never fails or blocks, and nothing is replayed to later collectors.
 */
package app.root

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class RootFallbackNotifierImpl : RootFallbackNotifier {
    private val fallbacks = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val events: Flow<Unit> = fallbacks

    override fun notifyFallback() {
        fallbacks.tryEmit(Unit)
    }
}
