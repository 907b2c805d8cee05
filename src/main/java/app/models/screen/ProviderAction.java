/*
 * A no-argument callback over one provider: kind 0 calls refreshProvider with it, and any other
 * kind closes the open form and then starts a new entry with the provider's id.
 */
package app.models.screen;

import kotlin.Unit;

import com.quadavia.agent.ui.models.ModelsViewModel;

import app.provider.Provider;

public final class ProviderAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Provider provider;
    public final ModelsViewModel viewModel;

    /**
     * Kind is stored as given; only 0 selects refresh, so 1 or any other value opens a new entry.
     */
    public ProviderAction(ModelsViewModel viewModel, Provider provider, int i) {
        this.kind = i;
        this.viewModel = viewModel;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Provider prov = this.provider;
        switch (i) {
            case 0:
                this.viewModel.refreshProvider(prov);
                break;
            default:
                ModelsViewModel viewModel = this.viewModel;
                viewModel.closeForm();
                viewModel.startNew(prov.getId());
                break;
        }
        return Unit.INSTANCE;
    }
}
