/*
 * Builds a box sized by fillMaxSize whose main content follows a fixed priority. UpdateContent is
 * shown when updateState is visible; otherwise F3.a gets the placeholder content when
 * showPlaceholder is true; otherwise F3.a wraps ChatScreenContent kind 0 for the chat view model.
 * After that choice, the modal overlay is added to the same box whenever showOverlay is true,
 * whichever content was picked. Every state input is read through value during invoke.
 */
package app.chat

import M.F3
import M.a0_2
import M.c0_2
import P.d0_2
import P.q_2
import app.ui.compose.UiHelpersKt
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.update.UpdateViewModel
import components.CommonComponents
import p.s_2
import update.UpdateState

class UpdateBanner(
    val updateViewModel: UpdateViewModel,
    val updateState: d0_2<UpdateState>,
    val showPlaceholder: d0_2<Boolean>,
    val chatViewModel: ChatViewModel,
    val showOverlay: d0_2<Boolean>,
) : Function2<P.m_2, Int, Unit> {
    override fun invoke(composer: P.m_2, changed: Int) {
        // This uses the same skip test as ChatScreenContent: y() is consulted only when the low
        // two bits of changed equal 2.
        if ((changed and 3) == 2 && (composer as q_2).y()) {
            (composer as q_2).M()
        } else {
            val modifierCompanion = b0.q_2.Companion
            val fillMaxSize = androidx.compose.foundation.layout.c_2.c
            modifierCompanion.i(fillMaxSize)
            val boxPolicy = x.q_2.e(b0.b_2.b, false)
            val impl = composer as q_2
            val keyHash = impl.P_3
            val locals = impl.m()
            val materialized = b0.a_2.d(composer, fillMaxSize)
            val nodeFactory = A0.k_2.b
            impl.W()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.f0()
            }
            P.d_2.S(composer, A0.k_2.f, boxPolicy)
            P.d_2.S(composer, A0.k_2.e, locals)
            val setKeyHash = A0.k_2.g
            if (impl.O || impl.H() != keyHash) {
                s_2.h(keyHash, impl, keyHash, setKeyHash)
            }
            P.d_2.S(composer, A0.k_2.d, materialized)
            // visible wins over showPlaceholder, so with both true only the update content is
            // built.
            if (updateState.value.visible) {
                impl.S(-1590394394)
                val value = updateState.value
                impl.S(1057079083)
                val viewModel = updateViewModel
                val viewModelChanged = impl.h(viewModel)
                var remembered = impl.H()
                // Remember the check action per view model
                if (viewModelChanged || remembered === P.l_2.b) {
                    // The bound reference viewModel::check is stored through c0 and reused until
                    // h(viewModel) is true, so UpdateContent gets the same callback object for one
                    // view model.
                    val checkAction = viewModel::check
                    impl.c0(checkAction)
                    remembered = checkAction
                }
                impl.p(false)
                @Suppress("UNCHECKED_CAST")
                UiHelpersKt.UpdateContent(value, remembered as () -> Unit, composer, 0)
                impl.p(false)
            } else if (showPlaceholder.value) {
                impl.S(-1590200520)
                val colorSchemeLocal = c0_2.a
                F3.a(fillMaxSize, null, (impl.k(colorSchemeLocal) as a0_2).n, 0L, 0f, 0f, null,
                    ChatScreenSingletons.placeholderContent, composer, 12582918, 122)
                impl.p(false)
            } else {
                impl.S(-1589951435)
                val colorSchemeLocal = c0_2.a
                F3.a(fillMaxSize, null, (impl.k(colorSchemeLocal) as a0_2).n, 0L, 0f, 0f, null,
                    X.g_2.c(-18098439, ChatScreenContent(0, chatViewModel), composer), composer, 12582918, 122)
                impl.p(false)
            }
            impl.S(1057098074)
            // The overlay bracket lies outside the three-way choice, so the overlay can be added
            // alongside any of the three contents.
            if (showOverlay.value) {
                CommonComponents.ModalOverlay(0, composer)
            }
            impl.p(false)
            // This p(true) closes the box opened by W() above.
            impl.p(true)
        }
    }
}
