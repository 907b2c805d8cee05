package agent

/** The user's answer to an AgentPermissionRequest. */
enum class PermissionDecision { ALLOW_ONCE, ALLOW_SESSION, DENY }
