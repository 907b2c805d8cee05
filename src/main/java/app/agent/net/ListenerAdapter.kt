/*
 * Wraps one untyped target and exposes it through several callback interfaces, each casting the
 * target to the type that interface needs.
 */
package app.agent.net

import Q2.q_2
import callbacks.CallbackInterface
import listeners.ListenerInterface
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util
import registry.ListenerRegistry
import states.BooleanState

class ListenerAdapter(val target: Any?) : ListenerInterface, CallbackInterface, EventListener.Factory {
    /**
     * Stores the two-argument function itself as the target.
     */
    constructor(listener: (Any?, Any?) -> Any?) : this(listener as Any?)

    /**
     * Expects the target to be a BooleanState whose value holds a one-argument function, and
     * passes the event to it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onEvent(data: Any?) {
        ((target as BooleanState).value as (Any?) -> Any?).invoke(data)
    }

    override fun create(call: Call): EventListener = Util.a(target as EventListener, call)

    /**
     * Appends the content of the three known event kinds to the target StringBuilder; null and
     * other events add nothing.
     */
    override fun append(value: Event?, end: Int) {
        val builder = target as StringBuilder
        when (value) {
            is TextEvent -> builder.append(value.text())
            is ErrorEvent -> builder.append(value.message())
            is DataEvent -> builder.append(value.data())
        }
    }

    // Updates the registry's observer list with the held observer under the registry lock.
    fun registerListener() {
        synchronized(ListenerRegistry.lock) {
            ListenerRegistry.observers = q_2.T0(ListenerRegistry.observers, target)
        }
    }
}
