/*
 * Pairs a tool call with its result message and a checkpoint step, either of which may be absent.
 */
package app.chat.ui

import llm.ToolCall
import app.provider.Message

internal data class ToolCardData(
    val call: ToolCall,
    val result: Message?,
    val checkpointStep: Int?,
)
