package app.providers.screen;

import P2.G_2;

import com.quadavia.agent.ui.providers.ProvidersViewModel;

import app.provider.Provider2;

import functions.a_2;

public final class ProviderAction implements a_2 {
    public final int actionIndex;
    public final ProvidersViewModel viewModel;
    public final Provider2 provider;

    public ProviderAction(ProvidersViewModel providersViewModel, Provider2 provider, int actionIndex) {
        this.actionIndex = actionIndex;
        this.viewModel = providersViewModel;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        int i = this.actionIndex;
        Provider2 provider2 = this.provider;
        // 0 tests the connection and 1 fetches models. Every other value, including negatives,
        // makes the provider the default.
        switch (i) {
            case 0:
                this.viewModel.testConnection(provider2);
                return G_2.a;
            case 1:
                this.viewModel.fetchModels(provider2);
                return G_2.a;
            default:
                this.viewModel.setDefault(provider2);
                return G_2.a;
        }
    }
}
