/*
 * Writes the buffer's current text through the message repository with status CANCELLED. The
 * buffer is read only when run is called, so it includes everything appended before then.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import app.provider.MessageStatus
import kotlinx.coroutines.CoroutineScope

// Stores the text received so far as a cancelled message
internal class StreamSaveJob(
    private val viewModel: ChatViewModel,
    private val conversationId: String,
    private val capturedBuffer: StringBuilder,
) {
    /**
     * Any exception from the update comes back as a failed Result instead of being thrown.
     */
    suspend fun run(ctx: CoroutineScope): Result<Unit> =
        runCatching {
            viewModel.messageRepository.update(
                conversationId,
                capturedBuffer.toString(),
                null,
                null,
                null,
                MessageStatus.CANCELLED,
            )
        }
}
