package app.providers.screen;

import P2.G_2;

import com.quadavia.agent.ui.providers.ProvidersViewModel;

import V2.i_2;

import T2.d_2;

import functions.e_2;

import coroutines.dispatch.v_2;

import app.provider.ProviderKind;

/**
 * Coroutine body that calls initialize once with the captured key and kind. It has no suspension
 * point.
 */
public final class InitializeProviderEffect extends i_2 implements e_2 {
    public final ProvidersViewModel viewModel;
    public final String providerKey;
    public final ProviderKind config;

    public InitializeProviderEffect(ProvidersViewModel providersViewModel, String providerKey, ProviderKind providerKind, d_2 continuation) {
        super(2, continuation);
        this.viewModel = providersViewModel;
        this.providerKey = providerKey;
        this.config = providerKind;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        ProvidersViewModel viewModel = this.viewModel;
        String str = this.providerKey;
        // The scope argument is ignored. The captured view model, key and kind are reused with the
        // new continuation.
        return new InitializeProviderEffect(viewModel, str, this.config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InitializeProviderEffect) create((v_2) obj, (d_2) obj2)).invokeSuspend(G_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // COROUTINE_SUSPENDED is fetched but never returned, so the body always completes in one
        // step with G_2.a.
        U2.a_2 coroutineSingletons = U2.a_2.COROUTINE_SUSPENDED;
        e3.a_2.M(obj);
        ProvidersViewModel viewModel = this.viewModel;
        String str = this.providerKey;
        viewModel.initialize(str, this.config);
        return G_2.a;
    }
}
