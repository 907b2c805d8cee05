/*
 * Routes each event of an agent flow: a Failed event is only stored in the shared pending
 * reference, while every other event reaches the view model with the animated flag.
 */
package app.chat.ui

import engine.AgentEvent
import engine.Failed
import engine.RequestStarted
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Keeps the latest pending event aside and forwards every other event to the view model.
class ChatEventCollector(
    val pendingEventRef: Ref.ObjectRef<Failed?>,
    val sawMessageRef: Ref.BooleanRef,
    val viewModel: ChatViewModel,
    val animated: Boolean,
) : FlowCollector<AgentEvent> {
    override suspend fun emit(value: AgentEvent)
    {
        if (value is Failed) {
            pendingEventRef.element = value
        } else if (value is RequestStarted) {
            // The shared flag is set before forwarding, and nothing here clears it, so one
            // RequestStarted keeps it true.
            sawMessageRef.element = true
            viewModel.handleEvent(value, animated)
        } else {
            viewModel.handleEvent(value, animated)
        }
    }
}
