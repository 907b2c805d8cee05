package app.providers.screen;

import P2.G_2;

import com.quadavia.agent.ui.providers.ProvidersViewModel;

import app.provider.Provider2;

import functions.c_2;

public final class ProviderEnabledToggle implements c_2 {
    public final Provider2 provider;
    public final ProvidersViewModel viewModel;

    public ProviderEnabledToggle(ProvidersViewModel providersViewModel, Provider2 provider) {
        this.viewModel = providersViewModel;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean. A null or another type throws before setEnabled
        // is reached.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Provider2 provider = this.provider;
        this.viewModel.setEnabled(provider, booleanValue);
        return G_2.a;
    }
}
