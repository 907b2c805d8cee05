/*
 * Supplies width and height from the provider's dimensions, and wraps a size lambda in a message
 * kept as pending.
 */
package app.sizing

import app.agent.net.NetMessage
import unit.Dimensions

// Reads size values from the current provider.
class SizeHolder : Dimensions {

    var pending: NetMessage? = null
        private set

    var provider: SizeProvider = DefaultSizeProvider

    /**
     * Each call replaces pending; the lambda is stored, not run.
     */
    fun setContent(value: Dimensions.() -> Float): NetMessage =
        NetMessage(19, false).also {
            it.payload = value
            pending = it
        }

    override val width: Float get() = provider.dimensions.width
    override val height: Float get() = provider.dimensions.height
}
