package app.chat3

import app.usage.TokenUsage

/**
 * One parsed completion. reasoning and finishReason may be null.
 */
data class OpenAiCompletion(
    val content: String,
    val reasoning: String?,
    val toolCalls: List<RawToolCall>,
    val finishReason: String?,
    val usage: TokenUsage
)
