package agent

import app.tools.Responder
import llm.ToolCall

/** The built-in tools by name. */
interface ToolRegistry {
    val toolDefinitions: List<Responder>

    suspend fun executeTool(context: AgentToolContext, call: ToolCall): ToolPreparation
}
