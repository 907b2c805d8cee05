/*
 * A no-argument callback that runs one of three view-model operations on a captured provider,
 * chosen by actionIndex, and returns Unit.INSTANCE.
 */
package app.providers.screen;

import kotlin.Unit;

import com.quadavia.agent.ui.providers.ProvidersViewModel;

import app.provider.Provider;

import kotlin.jvm.functions.Function0;

public final class ProviderAction implements Function0 {
    public final int actionIndex;
    public final ProvidersViewModel viewModel;
    public final Provider provider;

    public ProviderAction(ProvidersViewModel providersViewModel, Provider provider, int actionIndex) {
        this.actionIndex = actionIndex;
        this.viewModel = providersViewModel;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        int i = this.actionIndex;
        Provider provider2 = this.provider;
        // 0 calls testConnection and 1 calls fetchModels. Any other value, such as 2 or -1, calls
        // setDefault.
        switch (i) {
            case 0:
                this.viewModel.testConnection(provider2);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.fetchModels(provider2);
                return Unit.INSTANCE;
            default:
                this.viewModel.setDefault(provider2);
                return Unit.INSTANCE;
        }
    }
}
