package app.models.screen;

import P2.G_2;

import com.quadavia.agent.ui.models.ModelsViewModel;

import app.provider.Provider2;

public final class ProviderAction implements c3.a_2 {
    public final int kind;
    public final Provider2 provider;
    public final ModelsViewModel viewModel;

    /**
     * i picks the action: 0 refreshes the provider, and any other value closes the form and starts
     * a new entry for prov.id.
     */
    public ProviderAction(ModelsViewModel viewModel, Provider2 provider, int i) {
        this.kind = i;
        this.viewModel = viewModel;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Provider2 prov = this.provider;
        switch (i) {
            case 0:
                this.viewModel.refreshProvider(prov);
                break;
            default:
                ModelsViewModel viewModel = this.viewModel;
                // The form is closed before startNew runs with the provider's id.
                viewModel.closeForm();
                viewModel.startNew(prov.id);
                break;
        }
        return G_2.a;
    }
}
