/*
 * Handles one send request by first applying the request's selection to the session, then
 * forwarding every event of the service's reply stream to the collector. If that update fails with
 * anything but cancellation, an error event is emitted and no reply is streamed.
 */
package app.chat2

import engine.AgentEvent
import engine.ChatRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class SendMessageJob(
    private val service: ChatService,
    private val sessionId: String,
    private val request: ChatRequest,
) {
    suspend operator fun invoke(
        collector: FlowCollector<AgentEvent>,
    ) {
        try {
            service.updateSessionSelection(sessionId, request)
        } catch (cause: CancellationException) {
            // Rethrown so cancellation propagates instead of being reported as an error.
            throw cause
        } catch (cause: Throwable) {
            // Report the failure to the collector instead of streaming a reply.
            service.sendErrorEvent(
                collector,
                cause,
                null,
                null,
            )
            return
        }

        collector.emitAll(service.streamChatReply(sessionId, request))
    }
}
