package app.chat2

import engine.AgentEvent
import engine.Completed
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards events to [delegate], except [Completed] events, which are kept in [errorHolder] instead.
 */
internal class GuardedCollector(
    private val errorHolder: Ref.ObjectRef<Completed?>,
    private val delegate: FlowCollector<AgentEvent>
) : FlowCollector<AgentEvent> {
    override suspend fun emit(value: AgentEvent) {
        // Only the latest Completed is kept; each one overwrites the last, and none reach the
        // delegate.
        if (value is Completed) {
            errorHolder.element = value
        } else {
            delegate.emit(value)
        }
    }
}
