/*
 * Edits a stored user message and then streams a fresh reply for its session. The text is
 * normalized first, then the message is looked up, checked, rewritten and unhidden, and a
 * MessageUpdated event is emitted. Any failure before streaming goes to sendErrorEvent and ends
 * the call, so the reply flow is forwarded only after every earlier step has succeeded.
 */
package app.chat2

import engine.AgentEvent
import engine.ChatRequest
import engine.MessageUpdated
import app.provider.MessageRole
import app.provider.MessageStatus
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class EditMessageAction(
    private val service: ChatService,
    private val content: String,
    private val sessionId: String,
    private val model: ChatRequest,
    private val messageId: String
) {

    suspend operator fun invoke(collector: FlowCollector<AgentEvent>) {
        // If normalizeMessage throws, the error is reported; if it returns null, the message is
        // reported as empty. Both cases return before the session or the repository is touched.
        val sanitized = runCatching { service.normalizeMessage(content) }.getOrElse { error ->
            service.sendErrorEvent(collector, error)
            return
        } ?: run {
            service.sendErrorEvent(
                collector,
                IllegalArgumentException("Message cannot be empty.")
            )
            return
        }

        runCatching {
            // The selection is saved before the message is checked, so it stays changed even when
            // a later check fails.
            service.updateSessionSelection(sessionId, model)
            val stored = service.messageRepository.getMessage(messageId)
                ?: throw NoSuchElementException("Message not found")
            // A valid id is not enough: a message from another session, or one not written by the
            // user, fails here and nothing is stored.
            if (stored.sessionId != sessionId) {
                throw IllegalArgumentException("Message does not belong to the session")
            }
            if (stored.role != MessageRole.USER) {
                throw IllegalArgumentException("Only user messages can be edited.")
            }
            // Status is set to COMPLETE whatever it was before, and the copy keeps the stored id
            // and session.
            val updated = stored.copy(
                content = sanitized,
                status = MessageStatus.COMPLETE
            )
            service.messageRepository.updateMessage(updated)
            service.messageRepository.setMessageHidden(
                sessionId = sessionId,
                messageId = stored.id,
                isHidden = false
            )
            // This emit is inside runCatching, so a collector failure here is also turned into an
            // error event.
            collector.emit(MessageUpdated(updated))
        }.onFailure { error ->
            // Cancellation is propagated rather than reported as an error event.
            if (error is CancellationException) throw error
            service.sendErrorEvent(collector, error)
            return
        }

        // Errors from the reply stream are not caught here.
        collector.emitAll(service.streamChatReply(sessionId, model))
    }
}
