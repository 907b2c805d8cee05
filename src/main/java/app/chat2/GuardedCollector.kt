package app.chat2

import engine.AgentEvent as ChatEvent
import engine.Completed as Conversation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards events to [delegate], except [Conversation] events, which are kept in [errorHolder] instead.
 */
internal class GuardedCollector(
    private val errorHolder: Ref.ObjectRef<Conversation?>,
    private val delegate: FlowCollector<ChatEvent>
) : FlowCollector<ChatEvent> {
    override suspend fun emit(value: ChatEvent) {
        // Only the latest Conversation is kept; each one overwrites the last, and none reach the
        // delegate.
        if (value is Conversation) {
            errorHolder.element = value
        } else {
            delegate.emit(value)
        }
    }
}
