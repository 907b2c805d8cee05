/*
 * Runs one chat generation and keeps the view model's streaming and error state in step with it.
 * run() marks streaming as STARTING, clears any old error, awaits sendRequest and turns any
 * non-cancellation failure into an error message. Cleanup stops the service and resets streaming
 * only while this generation is still the latest one, so a newer run's state is left alone.
 */
package app.chat.ui

import com.quadavia.agent.core.background.GenerationService
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class GenerationRunner(
    private val model: ChatViewModel,
    private val sendRequest: suspend () -> Unit,
    private val generation: Long,
) {

    suspend fun run() {
        // A limit of Int.MAX_VALUE becomes 0 in the stream state; any smaller limit passes through
        // as it is.
        val maxSteps = model.settings.value.maxAgentSteps.takeIf { it < Int.MAX_VALUE } ?: 0
        model._streaming.value = ChatStreamState(active = true, phase = ChatPhase.STARTING, maxSteps = maxSteps)
        model._error.value = null
        try {
            sendRequest()
        } catch (c: CancellationException) {
            // Rethrowing keeps the coroutine cancelled rather than showing an error; the finally
            // block still runs cleanup.
            throw c
        } catch (e: Throwable) {
            model._error.value = model.errorMessage(e)
        } finally {
            cleanup(model, generation)
        }
    }

    private suspend fun cleanup(
        model: ChatViewModel,
        generation: Long,
    ) {
        if (generation == model.generationSeq) {
            runCatching { GenerationService.stop(model.appContext) }
        }
        if (generation == model.generationSeq) model._streaming.update {
            it.copy(
                active = false,
                phase = ChatPhase.IDLE,
                toolName = null,
            )
        }
        // Uses whatever session is current, regardless of generation, inside NonCancellable so it
        // finishes even when the run was cancelled.
        model._currentSessionId.value?.let { sid ->
            withContext(NonCancellable + Dispatchers.IO) {
                MarkStreamingCancelledJob(model, sid).run()
            }
        }
    }
}
