/*
 * Composes one provider row in the lazy list. It derives the row's model count and busy flag from
 * shared state, and wires each row callback to an action object built for that provider.
 */
package app.providers.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.provider.Model
import app.provider.Provider
import app.chat.ui.ActionRunner
import com.quadavia.agent.ui.providers.ProvidersViewModel

class ProviderItemContent(
    private val providers: List<Provider>,
    private val onSelect: (String?) -> Unit,
    private val viewModel: ProvidersViewModel,
    private val usages: State<List<Model>>,
    private val activeProviderId: State<String?>,
    private val deleteTarget: State<Provider?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must be within providers; the list builder passes the same list it used for
        // the item count.
        val provider = providers[index]
        // Counts models linked to this provider, e.g. three entries whose providerId matches give
        // itemCount 3. Reading the State here recomposes the row when the models change.
        val count = usages.value.count { it.providerId == provider.id }
        val isActive = activeProviderId.value == provider.id
        ProviderDetailContent(
            provider = provider,
            itemCount = count,
            isBusy = isActive,
            onIconClick = { onSelect(provider.id) },
            onEnabledChange = ProviderEnabledToggle(viewModel, provider) as (Boolean) -> Unit,
            onPrimaryAction = ProviderAction(viewModel, provider, 0) as () -> Unit,
            onSecondaryAction = ProviderAction(viewModel, provider, 1) as () -> Unit,
            onTertiaryAction = ProviderAction(viewModel, provider, 2) as () -> Unit,
            onAlwaysEnabledAction = ActionRunner(provider, 4, deleteTarget) as () -> Unit,
        )
    }
}
