/*
 * Turns each streamed model event into a downstream update and records results in holders that the
 * caller also holds. Text and reasoning chunks are appended to their builders before being
 * forwarded. A progress report follows each such chunk, using the progress holders. The first
 * reasoning chunk stores a start time and announces that reasoning began. The finish event is kept
 * in its holder instead of being sent on, so the caller reads the text, reasoning and finish event
 * from the shared holders after collection ends.
 */
package app.stream

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import llm.FinishEvent
import llm.LlmEvent
import llm.LlmUpdate
import llm.ReasoningDelta
import llm.ReasoningStarted
import llm.ReasoningUpdate
import llm.TextDelta
import llm.TextUpdate
import llm.ToolCallDelta
import llm.ToolCallUpdate
import llm.UsageEvent
import llm.UsageUpdate

/**
 * Forwards streamed model events downstream while accumulating the reply text and the reasoning
 * text, and keeps the finish event.
 */
class StreamEventCollector(
    private val text: StringBuilder,
    private val downstream: FlowCollector<LlmUpdate>,
    private val reasoningStartedAt: Ref.ObjectRef<Long?>,
    private val reasoning: StringBuilder,
    private val finishEvent: Ref.ObjectRef<FinishEvent?>,
    private val lastProgress: Ref.ObjectRef<Any?>,
    private val lastProgressAt: Ref.LongRef,
    private val reporter: ProgressReporter,
    private val progressCount: Ref.IntRef,
) : FlowCollector<LlmEvent> {

    /**
     * Events are handled one at a time in arrival order, and each branch forwards at most the one
     * event it received.
     */
    override suspend fun emit(value: LlmEvent) {
        // Tool-call and usage events are copied field by field into updates; a finish event is
        // stored rather than forwarded, and a later one replaces an earlier one.
        when (value) {
            is TextDelta -> {
                text.append(value.text)
                downstream.emit(TextUpdate(value.text))
                // Progress is reported after the append, so it sees the builders including this
                // chunk.
                emitProgress(lastProgress, lastProgressAt, reporter, text, reasoning, progressCount)
            }
            is ReasoningDelta -> {
                // The first reasoning chunk marks when reasoning began.
                if (reasoningStartedAt.element == null) {
                    // nanoTime is monotonic and only meaningful as a difference from another
                    // nanoTime reading.
                    reasoningStartedAt.element = System.nanoTime()
                    // Sent once, because the start time was set non-null on the line above.
                    downstream.emit(ReasoningStarted)
                }
                reasoning.append(value.text)
                downstream.emit(ReasoningUpdate(value.text))
                emitProgress(lastProgress, lastProgressAt, reporter, text, reasoning, progressCount)
            }
            is ToolCallDelta -> downstream.emit(ToolCallUpdate(value.index, value.id, value.name, value.arguments))
            is UsageEvent -> downstream.emit(UsageUpdate(value.inputTokens, value.outputTokens))
            is FinishEvent -> finishEvent.element = value
        }
    }
}
