/*
 * Takes one user message from input through to the streamed reply. The text is normalized and
 * validated first. Then the session's selection is updated, and the user message is stored and
 * emitted. Finally, the reply stream is forwarded. Any failure before streaming becomes an error
 * event and ends the run without throwing.
 */
package app.chat2

import engine.AgentEvent
import engine.ChatRequest
import engine.MessageUpdated
import kotlinx.coroutines.flow.FlowCollector
import app.provider.MessageRole
import kotlinx.coroutines.CancellationException

class SendUserMessageJob(
    private val service: ChatService,
    private val text: String,
    private val request: ChatRequest,
    private val sessionId: String,
) {
    suspend fun run(collector: FlowCollector<AgentEvent>) {
        val input = try {
            service.normalizeMessage(text)
        } catch (e: Throwable) {
            return service.sendErrorEvent(collector, e, null, null)
        }
        // Empty text is accepted when attachments exist. In that case the message is stored with
        // empty content.
        if (input == null && request.attachments.isEmpty()) {
            return service.sendErrorEvent(collector, IllegalArgumentException(MESSAGE_REQUIRED), null, null)
        }

        try {
            service.updateSessionSelection(sessionId, request)
            // The stored user message is emitted as a MessageUpdated before any reply streaming
            // starts.
            service.messageRepository.insertMessage(
                sessionId = sessionId,
                role = MessageRole.USER,
                content = input.orEmpty(),
                attachments = request.attachments,
            ).also { collector.emit(MessageUpdated(it)) }
            
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation from being reported as an error event.
            throw e
        } catch (e: Throwable) {
            return service.sendErrorEvent(collector, e, null, null)
        }

        // Failures from the reply stream are not caught here, so they propagate to the caller.
        service.streamChatReply(sessionId, request).collect(collector)
    }
    
    private companion object {
        const val MESSAGE_REQUIRED = "Message cannot be empty."
    }
}
