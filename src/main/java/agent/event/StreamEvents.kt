package agent.event

import engine.AgentEvent

/** The reply's first reasoning chunk arrived. */
data object StreamStarted : AgentEvent

/** One raw tool-call fragment of the streaming reply, as the client passes it on. */
data class ToolCallChunk(val index: Int, val id: String?, val name: String?, val arguments: String) : AgentEvent

/** The client repeats a failed request: the attempt's number and the wait before it. */
data class ToolResultChunk(val attempt: Int, val delayMs: Long) : AgentEvent
