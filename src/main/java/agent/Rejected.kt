/*
 * The ToolPreparation outcome that carries a rejection message instead of a tool.
 */
package agent

data class Rejected(val message: String) : ToolPreparation
