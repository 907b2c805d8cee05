/*
 * Bundles the session, step, workspace and tool call that a tool runs with.
 */
package agent

import checkpoint2.Workspace
import llm.ToolCall

data class AgentToolContext(val sessionId: String, val step: Int, val workspace: Workspace, @JvmField val call: ToolCall)
