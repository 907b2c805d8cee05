/*
 * Produces a session-scoped list for a collector: a null session id emits one empty list, mode 0
 * observes that session's messages, and any other mode observes its checkpoints, mapped to domain
 * objects.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.mapper.toCheckpoint
import app.repository.CheckpointService
import app.repository.MessageRepository as MessageRepositoryImpl
import app.util.toMessage

class SessionFlowProducer(
    private val mode: Int,
    private val viewModel: ChatViewModel,
) {
    suspend fun produce(collector: FlowCollector<Any?>, sessionId: String?) {
        val flow = if (sessionId == null) {
            flowOf(emptyList<Any?>())
        } else if (mode == 0) {
            (viewModel.messageRepository as MessageRepositoryImpl).messageDao.observeBySession(sessionId)
                .map { list -> list.map { it.toMessage() } }
        } else {
            (viewModel.checkpointRepository as CheckpointService).checkpointDao.observeBySession(sessionId)
                .map { list -> list.map { it.toCheckpoint() } }
        }
        // This suspends until the chosen flow completes, forwarding every list it emits.
        collector.emitAll(flow)
    }
}
