/*
 * The ToolPreparation outcome that carries a ready tool descriptor.
 */
package agent

data class Ready(val tool: ToolDescriptor) : ToolPreparation
