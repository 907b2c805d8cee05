/*
 * Wraps a flag and a function as a zero-argument callback. Built with a (Boolean) -> Unit, it
 * passes the negated flag, so an instance made with true calls the function with false. Built with
 * a () -> Unit, it runs the function only when the flag is true. The flag and mode are fixed at
 * construction.
 */
package app.ui.callbacks

import kotlin.jvm.internal.Lambda

class ConditionalCallback : Lambda<Unit>, () -> Unit {
    val mode: Int
    val enabled: Boolean
    /**
     * Both function shapes are stored under one type, and mode tells invoke which cast matches the
     * stored function.
     */
    val callback: Function<Unit>

    constructor(callback: () -> Unit, enabled: Boolean) : super(0) {
        mode = 1
        this.enabled = enabled
        this.callback = callback
    }

    constructor(enabled: Boolean, callback: (Boolean) -> Unit) : super(0) {
        mode = 0
        this.callback = callback
        this.enabled = enabled
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            // Hands the negated flag to the (Boolean) -> Unit callback.
            0 -> (callback as (Boolean) -> Unit).invoke(!enabled)
            // Runs the () -> Unit callback only while enabled.
            else -> if (enabled) {
                (callback as () -> Unit).invoke()
            }
        }
    }
}
