package app.chat.ui

import androidx.compose.runtime.MutableState
import app.provider.ModelWithProvider
import com.quadavia.agent.ui.models.ModelsViewModel

/** Kind 4: the models screen's delete confirmation deletes [item] and closes the dialog by clearing [pendingDelete]. */
class ModelAction(
    private val viewModel: ModelsViewModel,
    private val item: ModelWithProvider,
    private val pendingDelete: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.delete(item)
        pendingDelete.value = null
    }
}
