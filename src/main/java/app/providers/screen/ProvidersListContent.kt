/*
 * Turns one snapshot of the provider list into lazy-list items keyed by provider id. Each item is
 * drawn by a new ProviderItemContent that shares the same view model and state holders.
 */
package app.providers.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.provider.Model
import app.provider.Provider
import com.quadavia.agent.ui.providers.ProvidersViewModel

/** Adds one item per provider to the lazy list. */
class ProvidersListContent(
    private val providersState: State<List<Provider>>,
    private val onSelect: (String?) -> Unit,
    private val viewModel: ProvidersViewModel,
    private val usagesState: State<List<Model>>,
    private val activeIdState: State<String?>,
    private val deleteTargetState: State<Provider?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Read once, so the count, the keys and the item content all index the same list even if
        // the State changes meanwhile.
        val items = providersState.value
        scope.items(
            count = items.size,
            key = { index -> items[index].id },
            contentType = { null },
            // Called through the class's own invoke: the compiler gives ProviderItemContent no erased Function4 bridge.
            itemContent = { index -> ProviderItemContent(
                providers = items,
                onSelect = onSelect,
                viewModel = viewModel,
                usages = usagesState,
                activeProviderId = activeIdState,
                deleteTarget = deleteTargetState,
            ).invoke(this, index) },
        )
    }
}
