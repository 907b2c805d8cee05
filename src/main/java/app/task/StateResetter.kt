/*
 * Sets the active flag, cancelling the job when an active session is deactivated, then runs
 * onStop.
 */
package app.task

internal class StateResetter(
    private val state: ManagedSession,
    private val target: Boolean,
) {
    fun invoke() {
        if (!target && state.active) {
            state.job?.cancel()
        }
        state.active = target
        state.onStop?.invoke()
    }
}
