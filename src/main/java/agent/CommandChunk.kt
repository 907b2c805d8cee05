/*
 * One piece of command output text, tagged with the stream it came from.
 */
package agent

data class CommandChunk(val stream: StreamKind, val text: String)
