/*
 * Wraps one decoded payload as a stream event, printing it as Chunk(...).
 */
package app.chat3

internal data class StreamChunk(val payload: OpenAiStreamPayload) : StreamEvent {
    override fun toString(): String = "Chunk(payload=$payload)"
}
