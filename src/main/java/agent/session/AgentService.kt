/*
 * Runs agent chat turns as cold flows of AgentEvent on the I/O dispatcher. send stores a user
 * message through SendMessageAction, continueTurn hands the turn to ContinueConversation, and
 * streamMessage loads the session and its project, resolves the workspace folder and lets
 * StreamingAssistantReply produce the reply. Those helpers call back into the internal members
 * here: applyRequestSettings writes provider, model and reasoning changes to the session before a
 * turn reads it, reportFailure turns a throwable into a Failed event, runTool wraps a tool call,
 * and emitDraftMessageSnapshot saves streaming progress at a throttled rate. The service also
 * names an untitled session from its first user message.
 */
package agent.session

import agent.AgentEngine
import agent.AgentTurnOptions
import agent.AgentToolResult
import agent.PermissionBroker
import agent.ToolDescriptor
import agent.ToolRegistry
import llm.ChatClient
import engine.Failed
import engine.AgentEvent
import llm.ToolCall
import app.chat2.ContextBuilder
import app.chat3.ProviderException
import permission.PermissionPolicy
import app.provider.Message
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.ModelWithProvider
import app.provider.ReasoningLevel
import app.domain.CheckpointRepository
import app.domain.MessageRepository
import app.domain.ModelRepository
import app.domain.ProjectRepository
import app.domain.ProviderRepository
import app.domain.SessionRepository
import app.domain.SettingsRepository
import app.text.TitleFormatter
import app.tools.ToolResults
import checkpoint2.WorkspaceProvider
import com.quadavia.agent.domain.chat.ChatAttachment
import com.quadavia.agent.license.LicenseManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Most dependencies are internal so the helper classes that drive a turn, such as
 * SendMessageAction, can reach the repositories through the service.
 */
class AgentService(
    internal val chatClient: ChatClient,
    internal val providerRepository: ProviderRepository,
    internal val modelRepository: ModelRepository,
    internal val projectRepository: ProjectRepository,
    private val sessionRepository: SessionRepository,
    internal val messageRepository: MessageRepository,
    internal val checkpointRepository: CheckpointRepository,
    internal val settingsRepository: SettingsRepository,
    internal val workspaceProvider: WorkspaceProvider,
    internal val contextBuilder: ContextBuilder,
    internal val toolRegistry: ToolRegistry,
    internal val permissionBroker: PermissionBroker,
    internal val permissionPolicy: PermissionPolicy,
    internal val licenseManager: LicenseManager,
    internal val ioDispatcher: CoroutineDispatcher,
) : AgentEngine {
    /**
     * Returns the new title, or null without renaming when the session is missing, already has a
     * non-blank title, or has no user message with non-blank content.
     */
    suspend fun autoNameSession(sessionId: String): String? {
        val session = sessionRepository.getSession(sessionId) ?: return null
        if (session.title.isNotBlank()) return null
        // Uses the first qualifying message in the order getSessionMessages returns them.
        val firstUserMessage = messageRepository.getSessionMessages(sessionId)
            .firstOrNull { it.role == MessageRole.USER && it.content.isNotBlank() }
            ?: return null
        val title = TitleFormatter.deriveTitle(firstUserMessage.content)
        sessionRepository.renameSession(sessionId, title)
        return title
    }

    internal suspend fun reportFailure(
        collector: FlowCollector<AgentEvent>,
        error: Throwable,
        sessionId: String? = null,
        messageId: String? = null,
    ) {
        // Only the messages of ProviderException, IllegalArgumentException, NoSuchElementException
        // and SecurityException are shown to the user. Any other error, or a null or blank
        // message, becomes the generic text, and the result is cut to 1,000 characters. Only a
        // ProviderException can mark the failure as retryable.
        collector.emit(
            Failed(
                message = (when (error) {
                    is ProviderException,
                    is IllegalArgumentException,
                    is NoSuchElementException,
                    is SecurityException,
                    -> error.message
                    else -> null
                }?.takeIf { it.isNotBlank() }
                    ?: "The agent request failed. Try again.").take(1_000),
                retryable = (error as? ProviderException)?.isRetryable() ?: false,
                sessionId = sessionId,
                messageId = messageId,
            )
        )
    }

    /**
     * An empty string counts 0 and anything else rounds up, so "hello" (5 characters) counts 2.
     * Each tool call counts its name and its arguments separately, so rounding is applied per
     * part.
     */
    internal fun estimateTokens(
        content: StringBuilder,
        reasoning: StringBuilder,
        toolCalls: List<ToolCall>,
    ): Long {
        // Rough estimate of one token per four characters.
        fun length(value: String): Long = if (value.isEmpty()) 0 else kotlin.math.ceil(value.length / 4.0).toInt().toLong()

        return length(content.toString()) +
                length(reasoning.toString()) + toolCalls.sumOf { length(it.name) + length(it.arguments) }
    }

    /**
     * Throws NoSuchElementException for a missing session, and IllegalArgumentException when only
     * one of provider and model is given or either is blank after trimming. A null reasoning level
     * leaves the stored one unchanged.
     */
    internal suspend fun applyRequestSettings(
        sessionId: String,
        request: AgentTurnOptions,
    ) {
        val session = sessionRepository.getSession(sessionId)
            ?: throw NoSuchElementException("Session not found")
        if (request.providerId != null || request.modelId != null) {
            val providerId = request.providerId?.trim().orEmpty()
            val modelId = request.modelId?.trim().orEmpty()
            require(providerId.isNotEmpty() && modelId.isNotEmpty()) {
                "Provider and model must be selected together."
            }
            // Writes only when a trimmed id differs from the session, so repeating the same
            // request changes nothing.
            if (providerId != session.providerId || modelId != session.modelId) {
                sessionRepository.updateModel(sessionId, providerId, modelId)
            }
        }
        request.reasoningLevel?.takeIf { it != session.reasoningLevel }?.let {
            sessionRepository.setReasoningLevel(sessionId, it)
        }
    }

    /**
     * CancellationException is rethrown so coroutine cancellation still stops the turn. Any other
     * failure becomes an error result for the tool, with a fallback text when the throwable has no
     * message.
     */
    internal suspend fun runTool(
        call: ToolCall,
        descriptor: ToolDescriptor,
    ): AgentToolResult = try {
        descriptor.renderer()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        ToolResults.errorResult(call.name, error.message ?: "The tool failed while running.")
    }

    override fun streamMessage(
        sessionId: String,
        request: AgentTurnOptions?,
    ): Flow<AgentEvent> = flow {
        // Settings are applied first so the session read on the next line already carries the
        // requested provider, model and reasoning level.
        request?.let { applyRequestSettings(sessionId, it) }
        val session = sessionRepository.getSession(sessionId)
            ?: throw NoSuchElementException("Session not found")
        // A session without a project id fails the same way as a missing project.
        val project = session.projectId?.let { projectRepository.getProject(it) }
            ?: throw NoSuchElementException("Project not found")
        val workspaceRoot = workspaceProvider.resolveProjectFolder(project)

        // Passing this flow's collector makes the reply's events appear directly in the returned
        // flow.
        StreamingAssistantReply(
            service = this@AgentService,
            sessionRepository = sessionRepository,
            messageRepository = messageRepository,
            session = session,
            workspaceRoot = workspaceRoot,
        ).stream(this)
    }.flowOn(ioDispatcher)

    override fun send(
        sessionId: String,
        option: ModelWithProvider,
        text: String,
        attachments: List<ChatAttachment>,
        level: ReasoningLevel,
    ): Flow<AgentEvent> = flow {
        SendMessageAction(this@AgentService, text, turnOptions(option, level, attachments), sessionId).send(this)
    }.flowOn(ioDispatcher)

    override fun continueTurn(sessionId: String, option: ModelWithProvider, level: ReasoningLevel): Flow<AgentEvent> =
        flow { ContinueConversation(this@AgentService, sessionId, turnOptions(option, level, emptyList())).run(this) }
            .flowOn(ioDispatcher)

    /** The permission mode, the step limit and streaming are read from the settings when the turn runs. */
    private fun turnOptions(option: ModelWithProvider, level: ReasoningLevel, attachments: List<ChatAttachment>) =
        AgentTurnOptions(option.provider.id, option.model.modelId, level, null, null, null, attachments)

    /** The turn that answers the stored conversation, without a new user message. */
    internal fun messageDeleteContinuation(conversationId: String, request: AgentTurnOptions): Flow<AgentEvent> =
        streamMessage(conversationId, request)

    /**
     * Saves the streaming reply [message] with its text, reasoning and token estimates, at most
     * every 300 ms; deltas inside that window wait for a later save or the completion.
     */
    internal suspend fun emitDraftMessageSnapshot(
        lastSaveRef: Ref.LongRef,
        message: Message,
        text: StringBuilder,
        reasoning: StringBuilder,
        inputTokensRef: Ref.IntRef,
    ) {
        // nanoTime is monotonic, so wall-clock changes cannot stall or rush saves. For example,
        // with the last save at 0 ms a call at 250 ms returns early and one at 310 ms saves.
        val now = System.nanoTime()
        if (now - lastSaveRef.element < 300_000_000L) return
        lastSaveRef.element = now
        messageRepository.updateProgress(
            message.id,
            text.toString(),
            reasoning.toString().takeIf { it.isNotEmpty() },
            inputTokensRef.element.toLong().takeIf { it > 0L },
            estimateTokens(text, reasoning, emptyList()),
            MessageStatus.STREAMING,
        )
    }

    internal companion object {
        /**
         * Upper bound on the trimmed user message length, checked in SendMessageAction.
         */
        const val MAX_MESSAGE_CHARS = 400_000
    }
}
