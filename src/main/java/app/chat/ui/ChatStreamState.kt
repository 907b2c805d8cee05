/*
 * Immutable snapshot of a chat stream's progress: its phase, its step count against a limit, the
 * current tool, and timing fields.
 */
package app.chat.ui

data class ChatStreamState(
  val active: Boolean = false,
  val phase: ChatPhase = ChatPhase.IDLE,
  val step: Int = 0,
  val maxSteps: Int = 0,
  val toolName: String? = null,
  val thinkingStartedAt: Long? = null,
  val thinkingDurationMs: Long? = null,
  val waitingSince: Long? = null,
  val detail: String? = null,
)
