/*
 * Turns a stream of events into one assistant message. Each text delta is appended to the buffer,
 * and the full buffer is written back as the message's STREAMING content. The done event's usage
 * is held for later. The buffer is passed in, so the caller keeps the partial text if the stream
 * stops early.
 */
package app.chat.ui

import app.chat2.DoneDelta
import app.chat2.StreamEvent
import app.chat2.TextDelta
import llm.TokenUsage
import app.provider.Message
import app.provider.MessageStatus
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ChatStreamCollector(
    private val viewModel: ChatViewModel,
    private val capturedBuffer: StringBuilder,
    private val assistantMsg: Message,
) : FlowCollector<StreamEvent> {
    // Read by the caller once the stream has ended
    var capturedUsage: TokenUsage? = null

    override suspend fun emit(value: StreamEvent) {
        when (value) {
            is TextDelta -> {
                // Update streaming state phase if needed
                if (viewModel._streaming.value.phase != ChatPhase.STREAMING) {
                    // The phase is written only on the first text delta, not on every chunk.
                    viewModel._streaming.value = viewModel._streaming.value.copy(
                        phase = ChatPhase.STREAMING,
                    )
                }
                // Accumulate content and update message
                capturedBuffer.append(value.text)
                // The whole buffer is written, not the delta, so after "Hel" then "lo" the stored
                // content is "Hel" and then "Hello".
                viewModel.messageRepository.update(
                    assistantMsg.id,
                    capturedBuffer.toString(),
                    null,
                    null,
                    null,
                    MessageStatus.STREAMING,
                )
            }
            is DoneDelta -> {
                // Capture usage for after the stream ends
                capturedUsage = value.usage
            }
        }
    }
}
