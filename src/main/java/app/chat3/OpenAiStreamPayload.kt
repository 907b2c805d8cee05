/*
 * Carries what one stream event's first choice yields, plus its token usage.
 */
package app.chat3

import llm.TokenUsage

internal data class OpenAiStreamPayload(
    val content: String?,
    val reasoning: String?,
    val toolCalls: List<OpenAiToolFragment>,
    val finishReason: String?,
    val usage: TokenUsage,
)
