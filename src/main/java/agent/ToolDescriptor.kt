package agent

import llm.ToolCall

/**
 * By default descriptors are neither rememberable
 * nor persistent.
 */
class ToolDescriptor(val call: ToolCall, val toolName: String, val summary: String, val detail: String, val kind: RiskLevel, val permissionType: PermissionType?, val paths: List<String> = emptyList(), val command: String? = null, val diff: String? = null, val rememberable: Boolean = false, val persistent: Boolean = false, val rememberKey: String? = null, val renderer: suspend () -> AgentToolResult) {
}
