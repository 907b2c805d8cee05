/*
 * Negates the current tokenSaverEnabled value, hands the new value to t.E0_2.e with the
 * repository's dataStore, and once that call finishes posts a MessageResource chosen by the new
 * value to viewModel._notice. label tracks the single suspension point.
 */
package app.chat.ui

import app.chat.notice.MessageResource
import app.data.store.DataStoreSettingsRepository
import app.data.store.SetTokenSaverLambda
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Flips the token saver setting, then posts a notice for the new state.
class NoticeToggleSuspendLambda(val viewModel: ChatViewModel, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), (n3.v_2, Continuation<Unit>) -> Any? {
    /**
     * Holds the new value across the suspension, so the notice matches what was written rather
     * than a fresh read of settings.
     */
    var noticeFlag: Boolean = false
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        NoticeToggleSuspendLambda(viewModel, completion as Continuation<Any?>)

    override fun invoke(p1: n3.v_2, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as NoticeToggleSuspendLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // Example: tokenSaverEnabled false gives noticeFlag true, which is written and
                // later selects 2131558903. True gives false and 2131558902.
                noticeFlag = !viewModel.settings.value.tokenSaverEnabled
                // label is set before the call so that a resume after COROUTINE_SUSPENDED enters
                // branch 1 without reading settings again.
                label = 1
                // The cast throws ClassCastException if settingsRepository is any other
                // implementation.
                val repository = viewModel.settingsRepository as DataStoreSettingsRepository
                val outcome = t.E0_2.e(repository.dataStore, SetTokenSaverLambda(noticeFlag, null), this)
                if (outcome === coroutineSuspended) return coroutineSuspended
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        (viewModel._notice as q3.c0_2).m(null, MessageResource(if (noticeFlag) 2131558903 else 2131558902))
        return Unit
    }
}
