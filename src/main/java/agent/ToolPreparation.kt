package agent

/** The outcome of preparing a tool call: [Ready] or [Rejected]. */
sealed interface ToolPreparation
