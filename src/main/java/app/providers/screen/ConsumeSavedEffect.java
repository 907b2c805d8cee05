/*
 * A coroutine body that calls consumeSaved on the view model and then runs the captured action,
 * but only when pendingRestore holds true. It never suspends: invokeSuspend finishes in one pass
 * and returns Unit.INSTANCE. It only reads pendingRestore and never writes it.
 */
package app.providers.screen;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import com.quadavia.agent.ui.providers.ProvidersViewModel;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ConsumeSavedEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProvidersViewModel viewModel;
    public final Function0 action;
    public final MutableState pendingRestore;

    public ConsumeSavedEffect(ProvidersViewModel providersViewModel, Function0 action, MutableState pendingRestore, Continuation continuation) {
        super(2, continuation);
        this.viewModel = providersViewModel;
        this.action = action;
        this.pendingRestore = pendingRestore;
    }

    /**
     * Copies the three captured values into a fresh instance bound to the given continuation; the
     * scope argument obj is not stored.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProvidersViewModel viewModel = this.viewModel;
        Function0 action = this.action;
        return new ConsumeSavedEffect(viewModel, action, this.pendingRestore, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConsumeSavedEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the resumed value is a failed Result, before any side effect
        // runs.
        kotlin.ResultKt.throwOnFailure(obj);
        MutableState booleanState = this.pendingRestore;
        if (((Boolean) booleanState.getValue()).booleanValue()) {
            ProvidersViewModel viewModel = this.viewModel;
            // consumeSaved runs first, so action runs only after it returns. When the state is
            // false, neither call happens.
            viewModel.consumeSaved();
            Function0 action = this.action;
            action.invoke();
        }
        return Unit.INSTANCE;
    }
}
