/*
 * Resumes a stored conversation: applies the turn settings, requires an existing history, then
 * streams the continuation flow on the service's I/O dispatcher into the collector, reporting
 * failures instead of throwing them.
 */
package agent.session

import agent.AgentTurnOptions
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

/** Continues an existing conversation and forwards its response flow to the collector. */
class ContinueConversation(
    private val service: AgentService,
    private val conversationId: String,
    private val request: agent.AgentTurnOptions,
) {
    suspend fun run(collector: FlowCollector<engine.AgentEvent>) {
        try {
            service.applyRequestSettings(conversationId, request)
            val messages = service.messageRepository.getSessionMessages(conversationId)
            // An empty history is rejected here; the exception is caught below and reported like
            // any other failure.
            if (messages.isEmpty()) throw IllegalArgumentException("There is no conversation to continue.")
            val flow = service.messageDeleteContinuation(conversationId = conversationId, request = request)
            collector.emitAll(flow.flowOn(service.ioDispatcher))
        } catch (cause: CancellationException) {
            // Rethrown so coroutine cancellation stops the caller rather than being reported as a
            // failure.
            throw cause
        } catch (cause: Throwable) {
            service.reportFailure(collector, cause, null, null)
        }
    }
}
