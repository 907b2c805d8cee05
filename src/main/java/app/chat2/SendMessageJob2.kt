package app.chat2

import engine.AgentEvent as ChatItem
import engine.ChatRequest
import engine.MessageUpdated as ReplyEvent
import kotlinx.coroutines.flow.FlowCollector as Collector2
import app.provider.MessageRole
import kotlinx.coroutines.CancellationException

class SendMessageJob2(
    private val repository: ChatService,
    private val conversationId: String,
    private val request: ChatRequest,
    private val model: String,
) {
    suspend fun run(scope: Collector2<ChatItem>) {
        val input = try {
            repository.normalizeMessage(conversationId)
        } catch (e: Throwable) {
            return repository.sendErrorEvent(scope, e, null, null)
        }
        // A null message is allowed only when attachments are present. The user message is then
        // stored with empty content.
        if (input == null && request.attachments.isEmpty()) {
            return repository.sendErrorEvent(scope, IllegalArgumentException(MESSAGE_REQUIRED), null, null)
        }

        try {
            repository.updateSessionSelection(model, request)
            // The stored user message is emitted as a ReplyEvent before any reply streaming
            // starts.
            repository.messageRepository.insertMessage(
                sessionId = model,
                role = MessageRole.USER,
                content = input.orEmpty(),
                attachments = request.attachments,
            ).also { scope.emit(ReplyEvent(it)) }
            
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled send stops instead of being reported as an
            // error event.
            throw e
        } catch (e: Throwable) {
            return repository.sendErrorEvent(scope, e, null, null)
        }

        // Failures in the reply stream are not caught here.
        repository.streamChatReply(model, request).collect(scope)
    }
    
    private companion object {
        const val MESSAGE_REQUIRED = "Message cannot be empty."
    }
}
