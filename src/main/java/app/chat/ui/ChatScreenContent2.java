/*
 * Builds a chat screen from three composable lambdas when invoked with a composer and a flags
 * value. titleState feeds both the first lambda and the top-bar lambda. agentState and theme go
 * only to the middle content lambda. The session store, context, view model, back callback and all
 * the remaining state holders go only to the top-bar lambda. The three lambdas are handed to
 * M.w_2.b together with a value that U3.a derives from the current composer.
 */
package app.chat.ui;

import M.U3;

import android.content.Context;

import com.quadavia.agent.ui.chat.ChatViewModel;

public final class ChatScreenContent2 implements c3.e_2 {

    /**
     * Shared by two lambdas: the same holder is passed to both ChatScreenLambda and
     * ChatTopBarLambda.
     */
    public final P.d0_2 titleState;

    /**
     * agentState and theme reach only ChatContentLambda2, with the constant 2 passed between them.
     */
    public final n3.v_2 agentState;

    public final M.x0 theme;

    public final c.f_2 sessionStore;

    public final Context context;

    public final ChatViewModel viewModel;

    public final c3.a_2 onBack;

    public final P.d0_2 messagesState;

    public final P.d0_2 inputState;

    public final P.d0_2 draftState;

    public final P.d0_2 scrollState;

    public final P.d0_2 sendingState;

    public final P.d0_2 errorState;

    public final P.d0_2 pendingState;

    public final P.d0_2 toolsState;

    public final P.d0_2 menuState;

    public final P.d0_2 selectionState;

    public final P.d0_2 focusState;

    public final P.d0_2 sheetState;

    public final P.d0_2 dialogState;

    public ChatScreenContent2(P.d0_2 titleState, n3.v_2 agentState, M.x0 theme, c.f_2 sessionStore, Context context, ChatViewModel viewModel, c3.a_2 onBack, P.d0_2 messagesState, P.d0_2 inputState, P.d0_2 draftState, P.d0_2 scrollState, P.d0_2 sendingState, P.d0_2 errorState, P.d0_2 pendingState, P.d0_2 toolsState, P.d0_2 menuState, P.d0_2 selectionState, P.d0_2 focusState, P.d0_2 sheetState, P.d0_2 dialogState) {
        this.titleState = titleState;
        this.agentState = agentState;
        this.theme = theme;
        this.sessionStore = sessionStore;
        this.context = context;
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.messagesState = messagesState;
        this.inputState = inputState;
        this.draftState = draftState;
        this.scrollState = scrollState;
        this.sendingState = sendingState;
        this.errorState = errorState;
        this.pendingState = pendingState;
        this.toolsState = toolsState;
        this.menuState = menuState;
        this.selectionState = selectionState;
        this.focusState = focusState;
        this.sheetState = sheetState;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        P.m_2 currentComposer = (P.m_2) arg1;
        P.q_2 skipComposer;
        // When the low two bits of arg2 equal 2 and y() on the composer returns true, only M() is
        // called and no lambda is created. For example, arg2 = 6 gives 6 & 3 = 2 and goes on to
        // y(), while 7 gives 3 and always builds. The cast to P.q_2 happens only once the first
        // test passes, because && short-circuits.
        if ((((Number) arg2).intValue() & 3) == 2 && (skipComposer = (P.q_2) currentComposer).y()) {
            skipComposer.M();
        } else {
            P.d0_2 state = this.titleState;
            // Each lambda goes through X.g_2.c with its own integer constant and the current
            // composer.
            X.a_2 composable = X.g_2.c(-155027481, new ChatScreenLambda(state, 0), currentComposer);
            X.a_2 chatContentLambda = X.g_2.c(-390301019, new ChatContentLambda2(this.agentState, 2, this.theme), currentComposer);
            // Receives titleState plus every remaining state holder, in the same order as the
            // constructor lists them.
            X.a_2 composable2 = X.g_2.c(-1225570468, new ChatTopBarLambda(state, this.sessionStore, this.context, this.viewModel, this.onBack, this.messagesState, this.inputState, this.draftState, this.scrollState, this.sendingState, this.errorState, this.pendingState, this.toolsState, this.menuState, this.selectionState, this.focusState, this.sheetState, this.dialogState), currentComposer);
            float defaultValue = U3.a;
            // The first lambda takes the first slot, the content lambda the third and the top-bar
            // lambda the fourth, with null, 0.0f and null in the other leading slots. The seventh
            // argument is U3.a applied to field n of the object the composer reads from M.c0_2.a.
            M.w_2.b(composable, null, chatContentLambda, composable2, 0.0f, null, U3.a(((M.a0_2) ((P.q_2) currentComposer).k(M.c0_2.a)).n, currentComposer), currentComposer, 3462, 178);
        }
        // The skip path and the build path both return the same P2.G_2.a value.
        return P2.G_2.a;
    }
}
