/*
 * A coroutine body that calls initialize on the view model with the captured providerKey and
 * ProviderKind, once per run. invoke builds a new instance through create with the given
 * continuation, then runs invokeSuspend at once with Unit.INSTANCE.
 */
package app.providers.screen;

import kotlin.Unit;

import com.quadavia.agent.ui.providers.ProvidersViewModel;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.provider.ProviderKind;

public final class InitializeProviderEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProvidersViewModel viewModel;
    public final String providerKey;
    /**
     * Passed unchanged as the second argument of initialize. It is final, so each copy made by
     * create carries the same value.
     */
    public final ProviderKind config;

    public InitializeProviderEffect(ProvidersViewModel providersViewModel, String providerKey, ProviderKind providerKind, Continuation continuation) {
        super(2, continuation);
        this.viewModel = providersViewModel;
        this.providerKey = providerKey;
        this.config = providerKind;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProvidersViewModel viewModel = this.viewModel;
        String str = this.providerKey;
        return new InitializeProviderEffect(viewModel, str, this.config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope only to satisfy create's signature, and
        // create ignores it.
        return ((InitializeProviderEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // COROUTINE_SUSPENDED is fetched but never returned, so the body always completes in one
        // step with Unit.INSTANCE.
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result is rethrown here, so initialize is never called on a failed resume.
        kotlin.ResultKt.throwOnFailure(obj);
        ProvidersViewModel viewModel = this.viewModel;
        String str = this.providerKey;
        viewModel.initialize(str, this.config);
        return Unit.INSTANCE;
    }
}
