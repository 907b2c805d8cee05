/*
 * Runs one chat turn as a flow of events on the I/O dispatcher. It checks the message, the license
 * and the session, stores the user message, then relays the client's streamed events, tagging
 * deltas and tool calls with a new assistant message id. Content and reasoning text is buffered as
 * it passes. When the stream ends, the full reply is stored and end, reasoning, token and title
 * events follow. Any failure other than cancellation becomes an error event for that message id.
 */
package app.chat2

import app.chat.api.ChatClient
import app.chat.api.ChatEngine
import app.chat.api.ChatRequest
import app.chat.api.ErrorEvent
import app.chat.api.ToolCall
import app.chat3.ProviderException
import app.provider.MessageRole
import app.repository.MessageRepository
import app.repository.ModelRepository
import app.repository.ProjectRepository
import app.repository.ProviderRepository
import app.repository.SessionRepository
import app.repository.SettingsRepository
import app.text.TitleFormatter
import app.tools.WebToolSet
import com.quadavia.agent.license.LicenseManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.math.ceil

// The older copy of the chat turn, out of ChatService: it stores raw DbMessage rows and reads the
// client's deltas as AppEvents (ContentDeltaEvent with a message id); SendMessageContinuation holds
// the fuller turn (progress saves, cancel and failure states, usage, title).
    override fun streamChat(sessionId: String, request: ChatRequest): Flow<AppEvent> = flow {
        emitAll(streamReply(sessionId, request))
    }.flowOn(ioDispatcher)

    private fun streamReply(sessionId: String, request: ChatRequest): Flow<AppEvent> = flow {
        val startedAt = System.currentTimeMillis()
        // A message that normalizes to null stops the turn before anything is stored or emitted.
        val normalizedMessage = normalizeMessage(request.message) ?: throw EmptyMessageException()
        currentCoroutineContext().ensureActive()
        licenseManager.requireActiveLicense()
        val session = sessionRepository.getSession(sessionId) ?: throw SessionNotFoundException()
        val now = System.currentTimeMillis()
        // The user row is written before the start event, so it stays stored even if the stream
        // later fails.
        messageRepository.insertMessage(DbMessage(uuid4(), sessionId, "user", normalizedMessage, now))
        updateSessionProviderModel(sessionId, request)
        // Made up front so every delta, the stored reply and any error event share one id.
        val messageId = uuid4()
        emit(MessageStartEvent(sessionId = sessionId, messageId = messageId, role = MessageRole.ASSISTANT))

        var contentBuffer = StringBuilder()
        var reasoningBuffer = StringBuilder()
        try {
            chatClient.streamCompletion(buildChatRequest(session, startedAt, normalizedMessage)).collect { event ->
                currentCoroutineContext().ensureActive()
                // Only content and reasoning deltas reach the buffers; tool calls are just
                // re-tagged and other events pass through as they are.
                when (event) {
                    is ContentDeltaEvent -> {
                        contentBuffer.append(event.text)
                        emit(event.copy(messageId = messageId))
                    }
                    is ReasoningDeltaEvent -> {
                        reasoningBuffer.append(event.text)
                        emit(event.copy(messageId = messageId))
                    }
                    is ToolCallEvent -> emit(event.copy(messageId = messageId))
                    else -> emit(event)
                }
            }
            val content = contentBuffer.toString()
            // A blank reply counts as a provider failure: the catch below emits it as an error
            // event and no assistant row is stored.
            if (content.trim().isEmpty()) {
                throw ProviderException("The provider returned an empty response.")
            }
            messageRepository.insertMessage(
                DbMessage(
                    messageId,
                    sessionId,
                    "assistant",
                    content,
                    System.currentTimeMillis(),
                ),
            )
            // Titling runs after the reply is stored, but its event is emitted last.
            val title = autoTitleSession(sessionId)
            emit(MessageEndEvent(sessionId, messageId, System.currentTimeMillis() - startedAt))
            reasoningBuffer.toString()
                .takeIf { it.isNotBlank() }
                ?.let { emit(ReasoningEvent(sessionId, it, messageId)) }
            // Usage is emitted only for a positive estimate, with no tool calls counted.
            estimateTokens(contentBuffer, reasoningBuffer, emptyList<ToolCall>()).takeIf { it > 0 }?.let { emit(TokenUsageEvent(sessionId, it)) }
            title?.let { emit(SessionTitleUpdatedEvent(sessionId, it)) }
        } catch (cause: CancellationException) {
            // Rethrown so a cancelled collector is not reported as an error event.
            throw cause
        } catch (cause: Throwable) {
            sendErrorEvent(this, cause, sessionId, messageId)
        }
    }.flowOn(ioDispatcher)

