/*
 * Holds one tool call's permission prompt: its session, step, affected paths, command and diff.
 */
package agent

/**
 * createdAt defaults to the wall-clock time in milliseconds when the request is built.
 */
data class AgentPermissionRequest(val id: String, val sessionId: String, val step: Int, val toolCallId: String, val toolName: String, val title: String, val detail: String, val permissionType: PermissionType, val paths: List<String>, val command: String?, val diff: String?, val rememberKey: String?, val rememberable: Boolean, val createdAt: Long = System.currentTimeMillis()) {
    /** The key an ALLOW_SESSION answer remembers. */
    val scopeKey: String? get() = rememberKey
}
