package app.process

import kotlinx.coroutines.Deferred

/**
 * Suspends until the wrapped deferred completes.
 */
internal class ExecCoroutine(private val scope: Deferred<Unit>) {
    /**
     * await rethrows the deferred's exception or its cancellation.
     */
    suspend fun run() {
        scope.await()
    }
}
