/*
 * Prepares an existing message for a new reply, then streams that reply. It saves the session
 * selection, checks that the message exists and belongs to the session, and sets the message's
 * hidden flag according to its role. Any failure in these steps goes to sendErrorEvent and nothing
 * is streamed; otherwise the reply flow is forwarded to the collector.
 */
package app.chat2

import engine.AgentEvent
import engine.ChatRequest
import app.provider.MessageRole
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class RegenerateMessageAction(
    private val service: ChatService,
    private val sessionId: String,
    private val model: ChatRequest,
    private val messageId: String
) {

    suspend operator fun invoke(collector: FlowCollector<AgentEvent>) {
        runCatching {
            // The selection is saved before validation, so it stays changed even if the message is
            // missing or belongs to another session.
            service.updateSessionSelection(sessionId, model)
            val stored = service.messageRepository.getMessage(messageId)
                ?: throw NoSuchElementException("Message not found")
            if (stored.sessionId != sessionId) {
                throw IllegalArgumentException("Message does not belong to the session")
            }
            // A user message is made visible and an assistant message is hidden; any other role
            // fails before anything is written.
            val isHidden = when (stored.role) {
                MessageRole.USER -> false
                MessageRole.ASSISTANT -> true
                else -> throw IllegalArgumentException(
                    "Only user or assistant messages can be regenerated."
                )
            }
            service.messageRepository.setMessageHidden(
                sessionId = sessionId,
                messageId = stored.id,
                isHidden = isHidden
            )
        }.onFailure { error ->
            // Cancellation is propagated rather than reported as an error event.
            if (error is CancellationException) throw error
            service.sendErrorEvent(collector, error)
            return
        }

        // Runs only after the hidden flag has been written.
        collector.emitAll(service.streamChatReply(sessionId, model))
    }
}
