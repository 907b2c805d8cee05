/*
 * Validates and stores a user message, then streams the assistant's reply into the same collector.
 * When validation, settings or saving fails, a Failed event is emitted and the method returns, but
 * cancellation is rethrown.
 */
package agent.session

import agent.AgentTurnOptions
import engine.AgentEvent
import engine.MessageUpdated
import app.provider.MessageRole
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import java.util.concurrent.CancellationException

class SendMessageAction(
    private val service: AgentService,
    private val rawMessage: String,
    private val request: AgentTurnOptions,
    private val sessionId: String,
) {
    suspend fun send(collector: FlowCollector<AgentEvent>) {
        // Trimming comes before the length check, so surrounding whitespace does not count toward
        // the limit, and a whitespace-only text becomes null.
        val normalizedMessage = runCatching {
            rawMessage.trim().takeIf { it.isNotEmpty() }?.also {
                require(it.length <= AgentService.MAX_MESSAGE_CHARS) { "Message is too long." }
            }
        }.getOrElse { error ->
            service.reportFailure(collector, error)
            return
        }
        // A message with only attachments passes and is stored with empty content.
        if (normalizedMessage == null && request.attachments.isEmpty()) {
            service.reportFailure(collector, IllegalArgumentException("Message cannot be empty."))
            return
        }
        try {
            // Settings are applied before the message is saved, so an invalid provider and model
            // pair leaves no stored user message.
            service.applyRequestSettings(sessionId, request)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            service.reportFailure(collector, error)
            return
        }
        try {
            collector.emit(
                MessageUpdated(
                    service.messageRepository.addMessage(
                        sessionId = sessionId,
                        role = MessageRole.USER,
                        content = normalizedMessage.orEmpty(),
                        attachments = request.attachments,
                    )
                )
            )
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            service.reportFailure(collector, error)
            return
        }
        // streamMessage applies the same request again; since the settings were already written,
        // that second pass normally finds nothing to update.
        collector.emitAll(service.streamMessage(sessionId, request))
    }
}
