package app.chat.ui

import engine.AgentEvent as ChatEvent
import engine.Failed as PendingEvent
import engine.RequestStarted as ReplyEvent
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Keeps the latest pending event aside and forwards every other event to the view model.
class ChatEventCollector(
    val pendingEventRef: Ref.ObjectRef<PendingEvent?>,
    val sawMessageRef: Ref.BooleanRef,
    val viewModel: ChatViewModel,
    val animated: Boolean,
) : FlowCollector<ChatEvent> {
    override suspend fun emit(value: ChatEvent)
    {
        // A pending event is stored, not forwarded; a later pending event replaces the earlier
        // one, so only the most recent is kept.
        if (value is PendingEvent) {
            pendingEventRef.element = value
        } else if (value is ReplyEvent) {
            // The flag is set before the reply is handed on, so it stays true even if handleEvent
            // throws.
            sawMessageRef.element = true
            viewModel.handleEvent(value, animated)
        } else {
            viewModel.handleEvent(value, animated)
        }
    }
}
