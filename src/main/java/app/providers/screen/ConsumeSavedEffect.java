package app.providers.screen;

import P.d0_2;

import P2.G_2;

import com.quadavia.agent.ui.providers.ProvidersViewModel;

import V2.i_2;

import T2.d_2;

import functions.a_2;
import functions.e_2;

import coroutines.dispatch.v_2;

/**
 * Coroutine body guarded by pendingRestore. When the flag is false it does nothing, and it never
 * changes the flag itself.
 */
public final class ConsumeSavedEffect extends i_2 implements e_2 {
    public final ProvidersViewModel viewModel;
    public final a_2 action;
    public final d0_2 pendingRestore;

    public ConsumeSavedEffect(ProvidersViewModel providersViewModel, a_2 action, d0_2 pendingRestore, d_2 continuation) {
        super(2, continuation);
        this.viewModel = providersViewModel;
        this.action = action;
        this.pendingRestore = pendingRestore;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        ProvidersViewModel viewModel = this.viewModel;
        a_2 action = this.action;
        return new ConsumeSavedEffect(viewModel, action, this.pendingRestore, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConsumeSavedEffect) create((v_2) obj, (d_2) obj2)).invokeSuspend(G_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U2.a_2 coroutineSingletons = U2.a_2.COROUTINE_SUSPENDED;
        e3.a_2.M(obj);
        d0_2 booleanState = this.pendingRestore;
        // The flag is read once per run, at the moment the body executes.
        if (((Boolean) booleanState.getValue()).booleanValue()) {
            ProvidersViewModel viewModel = this.viewModel;
            // consumeSaved runs before action, so action sees the view model after the saved value
            // is consumed.
            viewModel.consumeSaved();
            a_2 action = this.action;
            action.invoke();
        }
        return G_2.a;
    }
}
