/*
 * A one-argument callback that unboxes its argument as a Boolean and passes it, with the captured
 * provider, to setEnabled on the view model.
 */
package app.providers.screen;

import kotlin.Unit;

import com.quadavia.agent.ui.providers.ProvidersViewModel;

import app.provider.Provider;

import kotlin.jvm.functions.Function1;

public final class ProviderEnabledToggle implements Function1 {
    public final Provider provider;
    public final ProvidersViewModel viewModel;

    public ProviderEnabledToggle(ProvidersViewModel providersViewModel, Provider provider) {
        this.viewModel = providersViewModel;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Provider provider = this.provider;
        // The value is forwarded as given, not flipped from the provider's current state.
        this.viewModel.setEnabled(provider, booleanValue);
        return Unit.INSTANCE;
    }
}
