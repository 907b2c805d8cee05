/*
 * A no-argument callback whose action is chosen by the constructor used. Passing the model first
 * sets kind 0, which starts editing the model only when its source is MANUAL. Passing the
 * viewModel first sets kind 1, which calls setDefault on the model. Every path returns
 * Unit.INSTANCE.
 */
package app.models.screen;

import kotlin.Unit;

import com.quadavia.agent.ui.models.ModelsViewModel;

import app.provider.ModelSource;
import app.provider.ModelWithProvider;

public final class ModelEditAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ModelsViewModel viewModel;
    public final ModelWithProvider model;

    public ModelEditAction(ModelWithProvider model, ModelsViewModel viewModel) {
        this.kind = 0;
        this.model = model;
        this.viewModel = viewModel;
    }

    /**
     * Only argument order distinguishes the two constructors, so swapping them at a call site
     * swaps edit for set-default.
     */
    public ModelEditAction(ModelsViewModel viewModel, ModelWithProvider model) {
        this.kind = 1;
        this.viewModel = viewModel;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        ModelWithProvider selected;
        switch (this.kind) {
            case 0:
                selected = this.model;
                // Only manually added models can be edited.
                if (selected.getModel().getSource() != ModelSource.MANUAL) {
                    return Unit.INSTANCE;
                }
                this.viewModel.startEdit(selected);
                return Unit.INSTANCE;
            default:
                this.viewModel.setDefault(this.model);
                return Unit.INSTANCE;
        }
    }
}
