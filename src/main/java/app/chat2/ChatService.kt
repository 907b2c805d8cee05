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

class ChatService(
    private val chatClient: ChatClient,
    private val providerRepository: ProviderRepository,
    private val modelRepository: ModelRepository,
    private val projectRepository: ProjectRepository,
    private val sessionRepository: SessionRepository,
    private val messageRepository: MessageRepository,
    private val settingsRepository: SettingsRepository,
    private val contextBuilder: ContextBuilder,
    private val licenseManager: LicenseManager,
    private val webResearch: WebToolSet,
    private val ioDispatcher: CoroutineDispatcher,
) : ChatEngine {
    /**
     * Only the upstream runs on ioDispatcher; the collector keeps its own context.
     */
    override fun streamChat(sessionId: String, request: ChatRequest): Flow<AppEvent> = flow {
        emitAll(streamReply(sessionId, request))
    }.flowOn(ioDispatcher)

    private fun streamReply(sessionId: String, request: ChatRequest): Flow<AppEvent> = flow {
        val startedAt = System.currentTimeMillis()
        // Blank input, the license check and a missing session all throw before the try, so they
        // escape the flow instead of becoming an ErrorEvent, and nothing is stored.
        val normalizedMessage = normalizeMessage(request.message) ?: throw EmptyMessageException()
        currentCoroutineContext().ensureActive()
        licenseManager.requireActiveLicense()
        val session = sessionRepository.getSession(sessionId) ?: throw SessionNotFoundException()
        val now = System.currentTimeMillis()
        // The user message is stored before the provider is called, so it stays even when the
        // reply fails.
        messageRepository.insertMessage(DbMessage(uuid4(), sessionId, "user", normalizedMessage, now))
        updateSessionProviderModel(sessionId, request)
        val messageId = uuid4()
        // The same messageId tags every delta and the stored assistant row, so streamed and saved
        // messages match.
        emit(MessageStartEvent(sessionId = sessionId, messageId = messageId, role = MessageRole.ASSISTANT))

        var contentBuffer = StringBuilder()
        var reasoningBuffer = StringBuilder()
        try {
            chatClient.streamCompletion(buildChatRequest(session, startedAt, normalizedMessage)).collect { event ->
                currentCoroutineContext().ensureActive()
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
            // A whitespace-only reply is treated as a provider failure: no assistant row is saved
            // and any reasoning is dropped.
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
            // The title is saved before MessageEndEvent but announced last, and only when this
            // call renamed the session.
            val title = autoTitleSession(sessionId)
            emit(MessageEndEvent(sessionId, messageId, System.currentTimeMillis() - startedAt))
            reasoningBuffer.toString()
                .takeIf { it.isNotBlank() }
                ?.let { emit(ReasoningEvent(sessionId, it, messageId)) }
            // Content is non-blank here, so the estimate is at least 1 token.
            estimateTokens(contentBuffer, reasoningBuffer, emptyList<ToolCall>()).takeIf { it > 0 }?.let { emit(TokenUsageEvent(sessionId, it)) }
            title?.let { emit(SessionTitleUpdatedEvent(sessionId, it)) }
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            // Any other failure after MessageStartEvent ends the flow normally with an ErrorEvent
            // carrying the same messageId.
            sendErrorEvent(this, cause, sessionId, messageId)
        }
    }.flowOn(ioDispatcher)

    private suspend fun autoTitleSession(sessionId: String): String? {
        // Only untitled sessions are renamed, from the first non-blank user message.
        val session = sessionRepository.getSession(sessionId) ?: return null
        if (session.title.isNotBlank()) return null
        val firstUserMessage = messageRepository.getSessionMessages(sessionId)
            .firstOrNull { it.role == MessageRole.USER && it.content.isNotBlank() }
            ?: return null
        val title = TitleFormatter.deriveTitle(firstUserMessage.content)
        sessionRepository.renameSession(sessionId, title)
        return title
    }

    private suspend fun sendErrorEvent(
        collector: FlowCollector<AppEvent>,
        error: Throwable,
        sessionId: String,
        messageId: String,
    ) {
        // Only these exception types show their own message; others, and blank messages, get the
        // generic text, cut to 1,000 characters.
        val message = when (error) {
            is ProviderException,
            is IllegalArgumentException,
            is NoSuchElementException,
            -> error.message
            else -> null
        }?.takeIf { it.isNotBlank() } ?: "The request failed. Try again."
        collector.emit(
            ErrorEvent(
                message = message.take(1_000),
                retryable = error is ProviderException && error.isRetryable(),
                sessionId = sessionId,
                messageId = messageId,
            ),
        )
    }

    private fun estimateTokens(
        content: StringBuilder,
        reasoning: StringBuilder,
        toolCalls: List<ToolCall>,
    ): Long {
        // Roughly four characters per token.
        val contentText = content.toString()
        // Each part is rounded up on its own: 5 content characters plus 5 reasoning characters
        // give 2 + 2 = 4 tokens, not 3.
        val reasoningText = reasoning.toString()
        return (if (contentText.isEmpty()) 0 else ceil(contentText.length / 4.0).toInt()).toLong() +
            (if (reasoningText.isEmpty()) 0 else ceil(reasoningText.length / 4.0).toInt()).toLong() +
            toolCalls.sumOf { call ->
                (if (call.name.isEmpty()) 0 else ceil(call.name.length / 4.0).toInt()).toLong() +
                    (if (call.arguments.isEmpty()) 0 else ceil(call.arguments.length / 4.0).toInt()).toLong()
            }
    }

    private fun normalizeMessage(message: String): String? {
        val normalized = message.trim()
        if (normalized.isEmpty()) return null
        // The limit applies to the trimmed text; going over throws IllegalArgumentException.
        require(normalized.length <= 400_000) { "Message is too long." }
        return normalized
    }

    private suspend fun updateSessionProviderModel(sessionId: String, request: ChatRequest) {
        val session = sessionRepository.getSession(sessionId) ?: throw NoSuchElementException("Session not found")
        // Either id alone, or a blank one, is rejected; both must be given together.
        if (request.providerId != null || request.modelId != null) {
            val newProviderId = request.providerId?.trim().orEmpty()
            val newModelId = request.modelId?.trim().orEmpty()
            require(newProviderId.isNotEmpty() && newModelId.isNotEmpty()) {
                "Provider and model must be selected together."
            }
            if (newProviderId != session.providerId || newModelId != session.modelId) {
                sessionRepository.updateModel(sessionId, newProviderId, newModelId)
            }
        }
        // A null reasoning level keeps the session's current level.
        request.reasoningLevel?.let { reasoningLevel ->
            if (reasoningLevel != session.reasoningLevel) {
                sessionRepository.setReasoningLevel(sessionId, reasoningLevel)
            }
        }
    }

}
