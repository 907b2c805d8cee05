package agent

import app.tools.Responder
import kotlinx.serialization.json.JsonObject

/** A built-in tool: its definition for the model and the preparation of one call. */
interface Tool {
    val descriptor: Responder

    /** Checks the arguments; Ready carries what to ask and what to run, Rejected the reason. */
    suspend fun execute(context: AgentToolContext, args: JsonObject): ToolPreparation
}
