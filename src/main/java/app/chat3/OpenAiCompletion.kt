/*
 * Holds one finished completion's text, optional reasoning, tool calls, finish reason and token
 * usage.
 */
package app.chat3

import llm.TokenUsage
import llm.ToolCall

data class OpenAiCompletion(
    val content: String,
    val reasoning: String?,
    val toolCalls: List<ToolCall>,
    val finishReason: String?,
    val usage: TokenUsage
)
