package agent.session

import llm.ChatResponse
import engine.AgentEvent.ReasoningDelta
import llm.ReasoningChunk
import llm.Completed
import agent.event.StreamStarted
import app.chat2.TextDelta
import llm.ContentChunk
import agent.event.ToolCallChunk
import llm.ToolCallDelta
import agent.event.ToolResultChunk
import llm.RetryEvent
import app.provider.Message
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Buffers streamed text and content from agent events and forwards them downstream as chunks. */
class ChatEventCollector(
    private val textBuffer: StringBuilder,
    private val textRef: Ref.ObjectRef<String>,
    private val downstream: FlowCollector<engine.AgentEvent>,
    private val startTimeRef: Ref.ObjectRef<Long?>,
    private val contentBuffer: StringBuilder,
    private val snapshotRef: Ref.ObjectRef<String>,
    private val resultRef: Ref.ObjectRef<Completed?>,
    private val lastCheckpointRef: Ref.LongRef,
    private val owner: AgentService,
    private val options: Message,
    private val elapsedRef: Ref.IntRef,
) : FlowCollector<ChatResponse> {
    /** Checkpoint step run after each content or reasoning chunk. */
    private suspend fun checkpointIfTimelessMessageChanged() {
        owner.emitDraftMessageSnapshot(
            lastCheckpointRef,
            options,
            textBuffer,
            contentBuffer,
            elapsedRef,
        )
    }

    override suspend fun emit(value: ChatResponse) {
        when (value) {
            is ContentChunk -> {
                textBuffer.append(value.text)
                // The ref is updated before the downstream emit, so it already holds this fragment
                // if that emit suspends or throws.
                textRef.element = textBuffer.toString()
                downstream.emit(TextDelta(value.text))
                // Runs after every content or reasoning chunk, with both full buffers.
                checkpointIfTimelessMessageChanged()
            }
            is ReasoningChunk -> {
                // Only the first reasoning chunk starts the timer and emits StreamStarted; content
                // chunks never start it.
                if (startTimeRef.element == null) {
                    startTimeRef.element = System.nanoTime()
                    downstream.emit(StreamStarted)
                }
                contentBuffer.append(value.text)
                snapshotRef.element = contentBuffer.toString()
                downstream.emit(ReasoningDelta(value.text))
                checkpointIfTimelessMessageChanged()
            }
            is ToolCallDelta -> downstream.emit(ToolCallChunk(value.index, value.id, value.name, value.arguments))
            is RetryEvent -> downstream.emit(ToolResultChunk(value.attempt, value.delayMs))
            is Completed -> resultRef.element = value
        }
    }
}
