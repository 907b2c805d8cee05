package agent.session

import agent.AgentPermissionRequest
import agent.AgentToolContext
import agent.AgentToolResult
import agent.PermissionDecision
import agent.PermissionType
import agent.Ready
import agent.Rejected
import agent.RiskLevel
import agent.ToolDescriptor
import app.chat3.ProviderStreamException
import app.domain.MessageRepository
import app.domain.SessionRepository
import app.provider.AppSettings
import app.provider.CompressOutput
import app.provider.Message
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.Project
import app.provider.Provider
import app.provider.Session
import app.text.ToolOutputCompactor
import app.tools.Responder
import app.tools.ToolResults
import checkpoint2.Workspace
import com.quadavia.agent.data.chat.ChatToolCallCodec
import engine.AgentEvent
import engine.Cancelled
import engine.CheckpointSaved
import engine.CheckpointStarted
import engine.Completed
import engine.PermissionRequested
import engine.PermissionResolved
import engine.RequestStarted
import engine.StepFinished
import engine.StepStarted
import engine.TokenUsage
import engine.ToolFinished
import engine.ToolStarted
import engine.UsageReported
import engine.WorkspaceUpdated
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import llm.ChatRequest
import llm.ToolCall
import permission.PermissionPolicy.Verdict

/**
 * One agent turn on the session's stored history. Each step builds the context, streams a reply
 * with the tool definitions and stores it; each tool call of the reply is prepared through the
 * registry, asked of the permission broker when the policy says so, run (the file tools checkpoint
 * under the step's number first) and stored as a TOOL row. Steps repeat until a reply calls no
 * tool; after the step limit one last reply without tools closes the turn.
 */
internal class StreamingAssistantReply(
    private val service: AgentService,
    private val sessionRepository: SessionRepository,
    private val messageRepository: MessageRepository,
    private val session: Session,
    private val workspaceRoot: Workspace,
) {
    // The reply being streamed, as MarkCancelledRun and MarkFailedRun save it.
    private var draft: Message? = null
    private val text = StringBuilder()
    private val reasoning = StringBuilder()
    private val textRef = Ref.ObjectRef<String>().apply { element = "" }
    private val reasoningRef = Ref.ObjectRef<String>().apply { element = "" }
    private val inputTokensRef = Ref.IntRef()

    suspend fun stream(collector: FlowCollector<AgentEvent>) {
        try {
            service.licenseManager.requireActiveLicense()
        } catch (refused: IllegalStateException) {
            // Passed on as a SecurityException so the licence text reaches the user.
            service.reportFailure(collector, SecurityException(refused.message, refused), session.id)
            return
        }
        run(collector)
    }

    /** The turn itself, from the step after the licence check. */
    internal suspend fun run(collector: FlowCollector<AgentEvent>) {
        try {
            val provider = service.providerRepository.getProvider(session.providerId)
                ?: throw NoSuchElementException("Provider not found")
            require(provider.enabled) { "The selected provider is disabled." }
            val apiKey = service.providerRepository.getApiKey(provider.id)
            val contextWindow = service.modelRepository.getModel(provider.id, session.modelId)?.contextWindow
            val project = session.projectId?.let { service.projectRepository.getProject(it) }
            val settings = service.settingsRepository.settings.first()
            messageRepository.finalizePendingMessages(session.id)
            // Checkpoint steps count on across the session's turns, so a revert to a step never
            // mixes two turns' backups.
            val stepBase = service.checkpointRepository.latestStep(session.id) ?: 0
            val maxSteps = settings.maxAgentSteps
            val reply = Reply(collector, provider, apiKey, contextWindow, project, settings)
            for (step in 1..maxSteps) {
                collector.emit(StepStarted(step, maxSteps))
                val calls = reply.next(service.toolRegistry.toolDefinitions, SYSTEM_PROMPT)
                for (call in calls) runCall(collector, call, stepBase + step, settings)
                collector.emit(StepFinished(step))
                if (calls.isEmpty()) return finish(collector)
            }
            // The model still called tools in the last step: it answers once more without tools.
            reply.next(emptyList(), SYSTEM_PROMPT + STEP_LIMIT)
            finish(collector)
        } catch (cancelled: CancellationException) {
            draft?.let { message ->
                withContext(NonCancellable) {
                    MarkCancelledRun(service, message.id, textRef, reasoningRef, inputTokensRef).run()
                }
            }
            // Only reaches the screen when the turn was stopped from inside (a cancelled call);
            // a cancelled collector takes no event.
            runCatching { collector.emit(Cancelled) }
            throw cancelled
        } catch (error: Throwable) {
            val messageId = draft?.id
            if (messageId != null) {
                withContext(NonCancellable) {
                    MarkFailedRun(service, messageId, textRef, reasoningRef, inputTokensRef).run()
                }
            }
            service.reportFailure(collector, error, session.id, messageId)
        }
    }

    /** A new session takes its title from its first message. */
    private suspend fun finish(collector: FlowCollector<AgentEvent>) {
        val title = try {
            service.autoNameSession(session.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        if (title != null) collector.emit(AgentEvent.TitleUpdated(title))
    }

    private inner class Reply(
        private val collector: FlowCollector<AgentEvent>,
        private val provider: Provider,
        private val apiKey: String?,
        private val contextWindow: Int?,
        private val project: Project?,
        private val settings: AppSettings,
    ) {
        /** Streams and stores one assistant reply; returns the tool calls it asks for. */
        suspend fun next(tools: List<Responder>, systemPrompt: String): List<ToolCall> {
            val history = messageRepository.getMessages(session.id)
            val prompt = service.contextBuilder.buildContext(
                systemPrompt,
                project,
                history,
                contextWindow,
                settings.compactContextTokens.takeIf { it > 0 },
                settings.compactThresholdPercent,
            )
            text.setLength(0)
            reasoning.setLength(0)
            textRef.element = ""
            reasoningRef.element = ""
            inputTokensRef.element = prompt.estimatedTokens
            val message = messageRepository.addMessage(session.id, MessageRole.ASSISTANT, "", status = MessageStatus.STREAMING)
            draft = message
            collector.emit(RequestStarted)
            val resultRef = Ref.ObjectRef<llm.Completed?>()
            val request = ChatRequest(
                provider, apiKey, session.modelId, prompt.messages, tools, session.reasoningLevel, settings.streamEnabled,
            )
            service.chatClient.stream(request).collect(
                ChatEventCollector(
                    text, textRef, collector, Ref.ObjectRef<Long?>(), reasoning, reasoningRef, resultRef,
                    Ref.LongRef(), service, message, inputTokensRef,
                ),
            )
            val result = resultRef.element ?: throw ProviderStreamException("The provider stream ended before completion.")
            // Provider-reported usage wins; local estimates fill the gaps.
            val inputTokens = result.usage.promptTokens?.takeIf { it > 0L }
                ?: prompt.estimatedTokens.toLong().takeIf { it > 0L }
            val outputTokens = result.usage.completionTokens?.takeIf { it > 0L }
                ?: service.estimateTokens(text, reasoning, result.toolCalls)
            val toolCallsJson = ChatToolCallCodec.encodeToolCalls(result.toolCalls)
            val reasoningText = reasoning.toString().takeIf { it.isNotEmpty() }
            messageRepository.completeMessage(
                message.id, text.toString(), reasoningText, toolCallsJson, inputTokens, outputTokens, null, MessageStatus.COMPLETE,
            )
            draft = null
            val saved = messageRepository.getMessage(message.id) ?: message.copy(
                content = text.toString(),
                reasoningContent = reasoningText,
                toolCallsJson = toolCallsJson,
                tokensIn = inputTokens,
                tokensOut = outputTokens,
                status = MessageStatus.COMPLETE,
            )
            val usage = TokenUsage(inputTokens, outputTokens, null)
            collector.emit(UsageReported(usage))
            collector.emit(Completed(saved, result.toolCalls, usage, result.finishReason))
            return result.toolCalls
        }
    }

    /** Runs one tool call and stores its result as a TOOL row answering the call's id. */
    private suspend fun runCall(collector: FlowCollector<AgentEvent>, call: ToolCall, step: Int, settings: AppSettings) {
        collector.emit(ToolStarted(call))
        val startedAt = System.currentTimeMillis()
        var changed = false
        val result = when (val prepared = service.toolRegistry.executeTool(AgentToolContext(session.id, step, workspaceRoot, call), call)) {
            is Rejected -> ToolResults.errorResult(call.name, prepared.message)
            is Ready -> {
                val tool = prepared.tool
                // persistent marks a call whose diff needs approval in every mode (a fuzzy edit).
                when (service.permissionPolicy.evaluate(settings.permissionMode, tool.permissionType, tool.persistent)) {
                    Verdict.DENY -> ToolResults.errorResult(
                        call.name,
                        "Permission denied: the ${settings.permissionMode.name.lowercase().replace('_', '-')} permission mode does not allow this call.",
                    )
                    Verdict.ASK -> {
                        collector.emit(PermissionRequested)
                        val decision = service.permissionBroker.request(permissionRequest(tool, call, step))
                        collector.emit(PermissionResolved)
                        if (decision == PermissionDecision.DENY) {
                            ToolResults.errorResult(call.name, "Permission denied: the user refused this call.")
                        } else {
                            runTool(collector, call, tool)
                        }
                    }
                    Verdict.ALLOW -> runTool(collector, call, tool)
                }.also { changed = it.success && tool.kind != RiskLevel.SAFE }
            }
        }
        // Tool output is compressed only when token saver is on, and long text elided only when
        // compact tool output is on as well.
        val level = if (settings.tokenSaverEnabled) settings.compressOutput else CompressOutput.OFF
        val content = ToolOutputCompactor.elideLongText(
            ToolOutputCompactor.compactOutput(result.content, settings.tokenSaverEnabled, level),
            settings.tokenSaverEnabled && settings.compactToolOutput,
        )
        messageRepository.insertMessage(session.id, MessageRole.TOOL, content, toolCallId = call.id, status = MessageStatus.COMPLETE)
        collector.emit(ToolFinished(call.name, call.arguments, result.success, result.summary, System.currentTimeMillis() - startedAt))
        if (changed) collector.emit(WorkspaceUpdated)
    }

    /** A file-changing tool checkpoints the files before it writes them. */
    private suspend fun runTool(collector: FlowCollector<AgentEvent>, call: ToolCall, tool: ToolDescriptor): AgentToolResult {
        val checkpoints = tool.permissionType == PermissionType.FILE_WRITE || tool.permissionType == PermissionType.SYSTEM_MODIFY
        if (checkpoints) collector.emit(CheckpointStarted)
        val result = service.runTool(call, tool)
        if (checkpoints && result.checkpointFiles.isNotEmpty()) collector.emit(CheckpointSaved)
        return result
    }

    /** Only a call with a remember key can be allowed for the rest of the session. */
    private fun permissionRequest(tool: ToolDescriptor, call: ToolCall, step: Int) = AgentPermissionRequest(
        UUID.randomUUID().toString(),
        session.id,
        step,
        call.id,
        tool.toolName,
        tool.summary,
        tool.detail,
        tool.permissionType ?: PermissionType.SAFE,
        tool.paths,
        tool.command,
        tool.diff,
        tool.rememberKey,
        tool.rememberKey != null,
    )

    private companion object {
        const val SYSTEM_PROMPT = "You are QuadaVia AI, a coding agent working in the user's project folder. Use the tools to " +
            "read, change and build the project, one step at a time, and check the results. Never claim a change or a command " +
            "you did not run through a tool. When the task is done, answer with a short summary of what changed."
        const val STEP_LIMIT = " Step limit reached: no more tools can run in this turn. Summarize what was done and what remains."
    }
}
