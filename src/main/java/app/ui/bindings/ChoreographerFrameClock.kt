/*
 * Supplies frame times to suspended callers in one of two modes, picked by the constructor. Mode 0
 * waits for a frame from an Android Choreographer. Mode 1 waits for a FrameGate to open and then
 * hands the request to another FrameClock. In mode 0, a callback is either posted straight to the
 * choreographer or queued on a BroadcastFrameClock that uses the same choreographer, so one posted
 * frame callback serves every queued caller. Every suspension registers a cancellation action for
 * its callback or continuation.
 */
package app.ui.bindings

import android.view.Choreographer
import app.ui.components.CancelAction
import app.ui.state.FrameClock
import app.ui.state.FrameGate
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

class ChoreographerFrameClock : FrameClock {
    /**
     * The mode is fixed at construction. In mode 0, source is the Choreographer and state is the
     * optional BroadcastFrameClock. In mode 1, source is the wrapped FrameClock and state is the
     * gate.
     */
    val function: Int
    val source: Any
    val state: Any?

    constructor(choreographer: Choreographer, dispatcher: BroadcastFrameClock?) {
        function = 0
        source = choreographer
        state = dispatcher
    }

    constructor(clock: FrameClock) {
        function = 1
        source = clock
        state = FrameGate()
    }

    public override suspend fun <R> withFrameNanos(block: (frameTimeNanos: Long) -> R): R = when (function) {
        0 -> {
            // Without an explicit dispatcher, the one running this coroutine is used if it fits.
            val clock = state as BroadcastFrameClock?
                ?: coroutineContext[ContinuationInterceptor] as? BroadcastFrameClock
            suspendCancellableCoroutine<R> { cont ->
                val choreographer = source as Choreographer
                val callback = FrameCallback(cont, this@ChoreographerFrameClock, block)
                // Callbacks are queued on the broadcast clock only when it drives this same
                // choreographer. Otherwise they would run on a different choreographer's frames.
                if (clock == null || clock.choreographer != choreographer) {
                    choreographer.postFrameCallback(callback)
                    cont.invokeOnCancellation(FrameCancelAction(this@ChoreographerFrameClock, 5, callback))
                } else {
                    synchronized(clock.lock) {
                        clock.callbacks.add(callback)
                        // The scheduled flag, read and set under the clock's lock, makes sure the
                        // shared frame callback is posted once, however many callers queue before
                        // the frame arrives.
                        if (!clock.scheduled) {
                            clock.scheduled = true
                            clock.choreographer.postFrameCallback(clock.frameCallback)
                        }
                    }
                    cont.invokeOnCancellation(FrameCancelAction(clock, 4, callback))
                }
            }
        }

        else -> {
            // Waits until the gate is open before asking the wrapped clock for a frame.
            val gate = state as FrameGate
            // If the gate is already open, there is no suspension and the wrapped clock is asked
            // right away.
            val open = synchronized(gate.lock) { gate.open }
            if (!open) {
                suspendCancellableCoroutine<Unit> { cont ->
                    synchronized(gate.lock) {
                        // The awaiter is added under the same lock that guards open.
                        gate.awaiters.add(cont)
                    }
                    cont.invokeOnCancellation(CancelAction(gate, 7, cont))
                }
            }
            (source as FrameClock).withFrameNanos(block)
        }
    }
}
