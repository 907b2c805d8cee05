/*
 * Stream event carrying one incremental piece of generated text.
 */
package app.chat2

data class TextDelta(val text: String) : StreamEvent {
    override fun toString(): String = "Delta(text=$text)"
}
