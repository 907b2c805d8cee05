/*
 * Persists the current draft as cancelled, reading the shared refs at call time and returning any
 * error as a Result instead of throwing.
 */
package agent.session

import app.provider.MessageStatus
import kotlin.jvm.internal.Ref

/** Saves the partial message with [MessageStatus.CANCELLED]. */
class MarkCancelledRun(
    private val owner: AgentService,
    private val conversationId: String,
    private val messageRef: Ref.ObjectRef<String>,
    private val summaryRef: Ref.ObjectRef<String>,
    private val elapsedRef: Ref.IntRef,
) {
    suspend fun run(): Result<Unit> = runCatching {
        val draft = messageRef.element
        // An empty summary and a zero or negative elapsed time are stored as null; tokens are
        // estimated from copies of both strings.
        owner.messageRepository.updateProgress(
            conversationId,
            draft,
            summaryRef.element.takeIf { it.isNotEmpty() },
            elapsedRef.element.toLong().takeIf { it > 0L },
            owner.estimateTokens(StringBuilder(messageRef.element), StringBuilder(summaryRef.element), emptyList()),
            MessageStatus.CANCELLED,
        )
    }
}
