package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import repository.CheckpointRepositoryImpl
import repository.MessageRepositoryImpl

class SessionFlowProducer(
    private val mode: Int,
    private val viewModel: ChatViewModel,
) {
    /**
     * A null session emits one empty list and completes. Mode 0 observes messages, and any other
     * mode observes checkpoints.
     */
    suspend fun produce(collector: FlowCollector<Any?>, sessionId: String?) {
        val flow = if (sessionId == null) {
            flowOf(emptyList<Any?>())
        } else if (mode == 0) {
            (viewModel.messageRepository as MessageRepositoryImpl).dao.observeBySession(sessionId)
                .map { list -> list.map { Q2.p_2.p0(it) } }
        } else {
            (viewModel.checkpointRepository as CheckpointRepositoryImpl).dao.observeBySession(sessionId)
                .map { list -> list.map { Q2.p_2.o0(it) } }
        }
        // This suspends until the chosen flow completes, forwarding each list in order.
        collector.emitAll(flow)
    }
}
