package engine

import app.provider.Message
import llm.ToolCall

/**
 * What the chat and agent engines emit while a turn runs; ChatViewModel maps them onto the
 * streaming state. The nested events are the chat turn's own, which the screen passes over.
 */
interface AgentEvent {
    data class MessageStarted(val messageId: String) : AgentEvent

    data class ReasoningDelta(val text: String) : AgentEvent

    data class ResponseTime(val ms: Long) : AgentEvent

    data class TitleUpdated(val title: String) : AgentEvent
}

/** A request went out to the provider. */
data object RequestStarted : AgentEvent

data class StepStarted(val step: Int, val maxSteps: Int) : AgentEvent

data class StepFinished(val step: Int) : AgentEvent

data class StatusChanged(val detail: String?) : AgentEvent

data class ToolStarted(val call: ToolCall) : AgentEvent

/** One tool call ran: its name and arguments, outcome and wall-clock time. */
data class ToolFinished(
    val name: String,
    val arguments: String,
    val success: Boolean,
    val summary: String,
    val durationMs: Long,
) : AgentEvent

data object PermissionRequested : AgentEvent

data object PermissionResolved : AgentEvent

data object CheckpointStarted : AgentEvent

data object CheckpointSaved : AgentEvent

data object WorkspaceUpdated : AgentEvent

/** A stored message row changed (the user row a send stores, an edited message). */
data class MessageUpdated(val message: Message) : AgentEvent

/** The reply is stored; [toolCalls] are the calls the model asked for. */
data class Completed(
    val message: Message,
    val toolCalls: List<ToolCall>,
    val usage: TokenUsage,
    val finishReason: String?,
) : AgentEvent

data object Cancelled : AgentEvent

/** The turn failed; [message] is the text shown to the user, at most 1,000 characters. */
data class Failed(
    val message: String,
    val retryable: Boolean,
    val sessionId: String?,
    val messageId: String?,
) : AgentEvent

data class UsageReported(val usage: TokenUsage) : AgentEvent

data class TokenUsage(val inputTokens: Long?, val outputTokens: Long?, val cachedTokens: Long?)
