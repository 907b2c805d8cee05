/*
 * Implements ChatEngine by wrapping each send or continuation in a cold flow that runs a job on
 * the IO dispatcher, and each job receives this service. streamChatReply picks between a
 * multi-round research loop and a single streamed reply, depending on whether the request carries
 * a system prompt. Errors become Failed events whose text is passed through only for listed
 * exception types and capped at 1,000 characters. The remaining helpers sync the session's model
 * and reasoning choice, name untitled sessions, bound the input and estimate output tokens.
 */
package app.chat2

import app.provider.ModelWithProvider
import app.provider.ReasoningLevel
import chat.ChatEngine
import com.quadavia.agent.domain.chat.ChatAttachment
import engine.AgentEvent
import engine.ChatRequest
import engine.Failed
import llm.ChatClient
import llm.ToolCall
import app.chat3.ProviderException
import app.provider.MessageRole
import app.domain.MessageRepository
import app.domain.ModelRepository
import app.domain.ProjectRepository
import app.domain.ProviderRepository
import app.domain.SessionRepository
import app.domain.SettingsRepository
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

/**
 * Members are internal so that jobs in this package, which receive the service itself, can reach
 * the repositories and helpers.
 */
class ChatService(
    internal val chatClient: ChatClient,
    internal val providerRepository: ProviderRepository,
    internal val modelRepository: ModelRepository,
    internal val projectRepository: ProjectRepository,
    internal val sessionRepository: SessionRepository,
    internal val messageRepository: MessageRepository,
    internal val settingsRepository: SettingsRepository,
    internal val contextBuilder: ContextBuilder,
    internal val licenseManager: LicenseManager,
    internal val webResearch: WebToolSet,
    val ioDispatcher: CoroutineDispatcher,
) : ChatEngine {
    /**
     * Nothing runs until the flow is collected, and flowOn moves the job's work and emissions onto
     * ioDispatcher while the collector stays in its own context.
     */
    override fun send(
        sessionId: String,
        option: ModelWithProvider,
        text: String,
        attachments: List<ChatAttachment>,
        level: ReasoningLevel,
    ): Flow<AgentEvent> = flow {
        // Only the provider id and model id of the option reach the request; the rest of option is
        // not used here.
        SendUserMessageJob(this@ChatService, text, chatRequest(option, level, attachments), sessionId).run(this)
    }.flowOn(ioDispatcher)

    override fun continueTurn(sessionId: String, option: ModelWithProvider, level: ReasoningLevel): Flow<AgentEvent> =
        flow { SendMessageJob(this@ChatService, sessionId, chatRequest(option, level, emptyList()))(this) }.flowOn(ioDispatcher)

    private fun chatRequest(option: ModelWithProvider, level: ReasoningLevel, attachments: List<ChatAttachment>) =
        ChatRequest(option.provider.id, option.model.modelId, level, attachments = attachments)

    /**
     * A request as the screen builds it (no system prompt of its own) runs as web research;
     * [ResearchLoop]'s rounds, which set their prompt, each stream one reply.
     */
    internal fun streamChatReply(sessionId: String, request: ChatRequest): Flow<AgentEvent> =
        if (request.systemPrompt == null) {
            flow { ResearchLoop(this@ChatService, sessionId, request).run(this) }
        } else {
            flow { SendMessageContinuation(this@ChatService, sessionId, request)(this) }
        }

    /** Like [sendErrorEvent], for a failed turn; the licence refusal shows its own text too. */
    internal suspend fun emitFailure(
        collector: FlowCollector<AgentEvent>,
        error: Throwable,
        messageId: String?,
        partial: String?,
    ) {
        // Only these exception types expose their own message; for example a
        // RuntimeException("boom") or a ProviderException with a blank message both show the
        // generic text.
        val message = when (error) {
            is ProviderException,
            is IllegalArgumentException,
            is IllegalStateException,
            is NoSuchElementException,
            -> error.message
            else -> null
        }?.takeIf { it.isNotBlank() } ?: "The request failed. Try again."
        // The event is retryable only for a ProviderException that reports isRetryable; the third
        // argument is always null here, unlike sendErrorEvent, which passes a session id.
        collector.emit(Failed(message.take(1_000), error is ProviderException && error.isRetryable(), null, messageId))
    }

    /**
     * Returns null when the session is missing, already has a non-blank title, or has no non-blank
     * user message; otherwise it stores the derived title and returns it.
     */
    internal suspend fun generateTitleIfNeeded(sessionId: String): String? {
        val session = sessionRepository.getSession(sessionId) ?: return null
        if (session.title.isNotBlank()) return null
        val firstUserMessage = messageRepository.getSessionMessages(sessionId)
            .firstOrNull { it.role == MessageRole.USER && it.content.isNotBlank() }
            ?: return null
        val title = TitleFormatter.deriveTitle(firstUserMessage.content)
        sessionRepository.renameSession(sessionId, title)
        return title
    }

    /**
     * Unlike emitFailure, an IllegalStateException falls back to the generic text here, so
     * normalizeMessage's "Message is too long." still shows because require throws
     * IllegalArgumentException.
     */
    internal suspend fun sendErrorEvent(
        collector: FlowCollector<AgentEvent>,
        error: Throwable,
        sessionId: String? = null,
        messageId: String? = null,
    ) {
        val message = when (error) {
            is ProviderException,
            is IllegalArgumentException,
            is NoSuchElementException,
            -> error.message
            else -> null
        }?.takeIf { it.isNotBlank() } ?: "The request failed. Try again."
        collector.emit(
            Failed(
                message = message.take(1_000),
                retryable = error is ProviderException && error.isRetryable(),
                sessionId = sessionId,
                messageId = messageId,
            ),
        )
    }

    internal fun estimateOutputTokens(
        content: StringBuilder,
        reasoning: StringBuilder,
        toolCalls: List<ToolCall>,
    ): Long {
        // Roughly four characters per token.
        val contentText = content.toString()
        val reasoningText = reasoning.toString()
        // Each text is rounded up separately: 10 content characters give ceil(2.5) = 3, and a tool
        // call named "ab" with 5 argument characters adds 1 + 2 = 3, for 6 in total.
        return (if (contentText.isEmpty()) 0 else ceil(contentText.length / 4.0).toInt()).toLong() +
            (if (reasoningText.isEmpty()) 0 else ceil(reasoningText.length / 4.0).toInt()).toLong() +
            toolCalls.sumOf { call ->
                (if (call.name.isEmpty()) 0 else ceil(call.name.length / 4.0).toInt()).toLong() +
                    (if (call.arguments.isEmpty()) 0 else ceil(call.arguments.length / 4.0).toInt()).toLong()
            }
    }

    /**
     * Returns null for blank input so that callers can skip it; the length limit applies after
     * trimming.
     */
    internal fun normalizeMessage(message: String): String? {
        val normalized = message.trim()
        if (normalized.isEmpty()) return null
        require(normalized.length <= 400_000) { "Message is too long." }
        return normalized
    }

    internal suspend fun updateSessionSelection(sessionId: String, request: ChatRequest) {
        val session = sessionRepository.getSession(sessionId) ?: throw NoSuchElementException("Session not found")
        if (request.providerId != null || request.modelId != null) {
            val newProviderId = request.providerId?.trim().orEmpty()
            val newModelId = request.modelId?.trim().orEmpty()
            // Setting only one of the two ids fails; for example providerId "x" with modelId null
            // trims to "x" and "" and throws IllegalArgumentException.
            require(newProviderId.isNotEmpty() && newModelId.isNotEmpty()) {
                "Provider and model must be selected together."
            }
            // The repository is written only when the pair differs from what the session already
            // stores.
            if (newProviderId != session.providerId || newModelId != session.modelId) {
                sessionRepository.updateModel(sessionId, newProviderId, newModelId)
            }
        }
        // A null reasoning level leaves the stored level unchanged.
        request.reasoningLevel?.let { reasoningLevel ->
            if (reasoningLevel != session.reasoningLevel) {
                sessionRepository.setReasoningLevel(sessionId, reasoningLevel)
            }
        }
    }

}
