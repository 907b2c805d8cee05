package llm

/** What [ChatClient.stream] emits, in arrival order; the stream ends with [Completed]. */
sealed interface ChatResponse

data class ContentChunk(val text: String) : ChatResponse

data class ReasoningChunk(val text: String) : ChatResponse

/** One raw tool-call fragment; id and name are null when the fragment omits them. */
data class ToolCallDelta(
    val index: Int,
    val id: String?,
    val name: String?,
    val arguments: String,
) : ChatResponse

/** Emitted before a failed attempt is repeated. */
data class RetryEvent(val attempt: Int, val delayMs: Long) : ChatResponse

/** The end of a completion: tool calls merged by index, with repaired arguments. */
data class Completed(
    val finishReason: String?,
    val toolCalls: List<ToolCall>,
    val usage: TokenUsage,
) : ChatResponse

data class ToolCall(val id: String, val name: String, val arguments: String)

/** Token counts as the provider reports them; null when not reported. */
data class TokenUsage(val promptTokens: Long?, val completionTokens: Long?, val totalTokens: Long?)
