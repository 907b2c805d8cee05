package agent.session

import agent.AgentApi
import agent.AgentTurnOptions
import agent.AgentToolResult
import agent.PermissionBroker
import agent.ToolDescriptor
import agent.ToolRegistry
import app.chat.ChatClient
import app.chat.ErrorEvent
import app.chat.ReplyEvent
import app.chat.ToolCall
import app.chat2.ContextBuilder
import app.chat3.ProviderException
import app.permission.PermissionPolicy
import app.provider.MessageRole
import app.repository.CheckpointRepository
import app.repository.MessageRepository
import app.repository.ModelRepository
import app.repository.ProjectRepository
import app.repository.ProviderRepository
import app.repository.SessionRepository
import app.repository.SettingsRepository
import app.text.TitleFormatter
import app.tools.ToolResults
import app.workspace.Workspace
import com.quadavia.agent.license.LicenseManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.CancellationException

class AgentService(
    private val chatClient: ChatClient,
    private val providerRepository: ProviderRepository,
    private val modelRepository: ModelRepository,
    private val projectRepository: ProjectRepository,
    private val sessionRepository: SessionRepository,
    internal val messageRepository: MessageRepository,
    private val checkpointRepository: CheckpointRepository,
    private val settingsRepository: SettingsRepository,
    private val workspaceProvider: Workspace,
    private val contextBuilder: ContextBuilder,
    private val toolRegistry: ToolRegistry,
    private val permissionBroker: PermissionBroker,
    private val permissionPolicy: PermissionPolicy,
    private val licenseManager: LicenseManager,
    private val ioDispatcher: CoroutineDispatcher,
) : AgentApi {
    /**
     * Names a session only once. Returns null without writing when the session is missing, already
     * has a non-blank title, or has no non-blank user message.
     */
    suspend fun autoNameSession(sessionId: String): String? {
        val session = sessionRepository.getSession(sessionId) ?: return null
        if (session.title.isNotBlank()) return null
        val firstUserMessage = messageRepository.getSessionMessages(sessionId)
            .firstOrNull { it.role == MessageRole.USER && it.content.isNotBlank() }
            ?: return null
        val title = TitleFormatter.deriveTitle(firstUserMessage.content)
        sessionRepository.renameSession(sessionId, title)
        return title
    }

    internal suspend fun reportFailure(
        collector: FlowCollector<ReplyEvent>,
        error: Throwable,
        sessionId: String? = null,
        messageId: String? = null,
    ) {
        // Only these exception types expose their own message; any other error, or a blank
        // message, gets the generic text. The text is cut to 1,000 characters, and only a
        // ProviderException can mark the error retryable.
        collector.emit(
            ErrorEvent(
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
     * Each part is rounded up on its own. For example, 10 characters of content count as ceil(2.5)
     * = 3, and a tool call adds its name and its arguments, each rounded up.
     */
    private fun estimateTokens(
        content: StringBuilder,
        reasoning: StringBuilder,
        toolCalls: List<ToolCall>,
    ): Long {
        // Rough estimate of one token per four characters.
        fun length(value: String): Long = if (value.isEmpty()) 0 else kotlin.math.ceil(value.length / 4.0).toInt().toLong()

        return length(content.toString()) +
                length(reasoning.toString()) + toolCalls.sumOf { length(it.name) + length(it.arguments) }
    }

    internal suspend fun applyRequestSettings(
        sessionId: String,
        request: AgentTurnOptions,
    ) {
        val session = sessionRepository.getSession(sessionId)
            ?: throw NoSuchElementException("Session not found")
        // Provider and model change only as a pair. Giving one alone, or an id that is blank after
        // trimming, fails with IllegalArgumentException. Unchanged values cause no write.
        if (request.providerId != null || request.modelId != null) {
            val providerId = request.providerId?.trim().orEmpty()
            val modelId = request.modelId?.trim().orEmpty()
            require(providerId.isNotEmpty() && modelId.isNotEmpty()) {
                "Provider and model must be selected together."
            }
            if (providerId != session.providerId || modelId != session.modelId) {
                sessionRepository.updateModel(sessionId, providerId, modelId)
            }
        }
        // A null reasoning level keeps the session's current one.
        request.reasoningLevel?.takeIf { it != session.reasoningLevel }?.let {
            sessionRepository.setReasoningLevel(sessionId, it)
        }
    }

    private suspend fun runTool(
        call: ToolCall,
        descriptor: ToolDescriptor,
    ): AgentToolResult = try {
        // A failing tool becomes an error result for that call instead of ending the turn, while
        // cancellation still propagates.
        descriptor.renderer()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        ToolResults.errorResult(call.name, error.message ?: "The tool failed while running.")
    }

    override fun streamMessage(
        sessionId: String,
        request: AgentTurnOptions?,
    ): Flow<ReplyEvent> = flow {
        // These lookups run when the flow is collected, on ioDispatcher. A missing session or
        // project ends the flow with NoSuchElementException.
        val session = sessionRepository.getSession(sessionId)
            ?: throw NoSuchElementException("Session not found")
        val project = projectRepository.getProject(session.projectId)
            ?: throw NoSuchElementException("Project not found")
        val workspaceRoot = workspaceProvider.resolveRoot(project.path)

        StreamingAssistantReply(
            service = this@AgentService,
            sessionRepository = sessionRepository,
            messageRepository = messageRepository,
            session = session,
            workspaceRoot = workspaceRoot,
        ).stream(this)
    }.flowOn(ioDispatcher)

    internal companion object {
        const val MAX_MESSAGE_CHARS = 400_000
    }
}
