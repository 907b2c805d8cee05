package app.chat2

import llm.ApiMessage

/**
 * The prompt [ContextBuilder.buildContext] made: its messages and estimated tokens, the estimate of
 * the whole history before any cut, and whether the history was cut.
 */
data class ContextResult(
    val messages: List<ApiMessage>,
    val estimatedTokens: Int,
    val fullTokens: Int,
    val trimmed: Boolean,
)
