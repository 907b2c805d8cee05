package agent

/** What a tool call asks permission for; read-only tools carry SAFE or none. */
enum class PermissionType { SAFE, FILE_WRITE, COMMAND_EXECUTION, SYSTEM_MODIFY }
