/*
 * Saves the final state of a streamed reply that failed, marking it FAILED with any reasoning
 * text, its duration and a token estimate. Errors from either step come back inside the Result
 * instead of propagating.
 */
package app.chat2

import app.provider.MessageStatus
import kotlin.jvm.internal.Ref

internal class FinishFailedAction(
    private val service: ChatService,
    private val sessionId: String,
    private val buffer: StringBuilder,
    private val streamedReasoning: StringBuilder,
    private val completionTime: Ref.LongRef
) {

    suspend operator fun invoke(): Result<Unit> = runCatching {
        val messageId = buffer.toString()
        // Reasoning is passed only when something was streamed; otherwise it is null.
        val thinking = streamedReasoning.takeIf { it.isNotEmpty() }?.toString()
        // A duration of zero or below is sent as null, so only a positive recorded time is stored.
        val duration = completionTime.element.takeIf { it > 0L }
        val tokens = service.estimateTokens(buffer, streamedReasoning)
        service.messageRepository.updateStreamingMessage(
            sessionId = sessionId,
            messageId = messageId,
            thinking = thinking,
            thinkingDurationMs = duration,
            tokens = tokens,
            status = MessageStatus.FAILED
        )
    }
}
