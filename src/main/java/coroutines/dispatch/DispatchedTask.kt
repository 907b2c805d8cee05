/*
 * Resumes a dispatched coroutine continuation when a scheduler runs the task. run() takes the
 * stored state, installs the continuation's thread-context elements, and resumes it with the
 * value, the stored exception, or the job's cancellation cause. It then restores the previous
 * thread context. Subclasses supply the delegate and the state, and may override how a state
 * splits into a value or an exception. Anything thrown by this machinery is reported as
 * CoroutinesInternalError through the context's exception handler. The file-level suppressions let
 * it use internal kotlinx.coroutines declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package coroutines.dispatch

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SchedulerTask
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.isCancellableMode
import kotlinx.coroutines.updateUndispatchedCompletion
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * resumeMode decides, through isCancellableMode, whether run() checks the Job for cancellation
 * before delivering a value.
 */
internal abstract class DispatchedTask<in T>(
    @JvmField var resumeMode: Int
) : SchedulerTask(0L, false) {
    /**
     * run() casts the result to DispatchedContinuation; any other type throws there, and the error
     * is routed to handleFatalException.
     */
    internal abstract fun getDelegate(): Continuation<T>
    internal abstract fun takeState(): Any?

    open fun cancelCompletedResult(cause: CancellationException) {}

    /**
     * The unchecked cast never fails here; a wrong type would only show up where the value is
     * used.
     */
    open fun <T> getSuccessfulResult(state: Any?): T {
        @Suppress("UNCHECKED_CAST")
        return state as T
    }

    /**
     * Any state other than CompletedExceptionally, null included, counts as success.
     */
    open fun getExceptionalResult(state: Any?): Throwable? {
        return (state as? CompletedExceptionally)?.cause
    }

    /**
     * Final, so subclasses cannot change the order of taking state, checking cancellation and
     * restoring context.
     */
    final override fun run() {
        try {
            val delegate = getDelegate() as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            // Install the continuation's thread context elements while it is resumed
            val threadContext = continuation.context
            // The returned value holds what must be restored later; NO_THREAD_ELEMENTS means the
            // context has no thread-context elements to swap.
            val oldValue = updateThreadContext(threadContext, countOrElement)
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                // Registers with an undispatched completion, if there is one, so that it can take
                // over restoring the context.
                continuation.updateUndispatchedCompletion(threadContext, oldValue)
            } else {
                null
            }
            try {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // For example, a value result in cancellable mode with a cancelled job drops the
                // value through cancelCompletedResult and fails the continuation with the
                // CancellationException.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelCompletedResult(cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                // Restores here unless an undispatched completion has taken over and reports that
                // it will clear the context itself.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(threadContext, oldValue)
                }
            }
        } catch (e: Throwable) {
            // This instead is a fatal exception that should break coroutines machinery
            handleFatalException(e)
        }
    }

    internal fun handleFatalException(exception: Throwable) {
        // Reports through the handler of the delegate's context, wrapping the original throwable
        // as the cause.
        handleCoroutineException(getDelegate().context, CoroutinesInternalError(
            "Fatal exception in coroutines machinery for $this. " +
                    "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            exception))
    }
}
