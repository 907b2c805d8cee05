/*
 * Builds the lazy-list content for the models screen from models already grouped by provider. Each
 * group adds a header item and one card item per model. Header actions go through ProviderAction
 * and card actions through ModelEditAction, while delete only stores the entry in pendingDelete.
 * The busy provider and the default selection are read from the passed State objects inside the
 * items, so they follow changes to those states.
 */
package app.ui.models

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.models.screen.ModelEditAction
import app.models.screen.ProviderAction
import app.provider.AppSettings
import app.provider.ModelWithProvider
import com.quadavia.agent.ui.models.ModelsViewModel

/**
 * The models list, one group per provider (in the map's order): a header with the provider's name,
 * a spinner while its models refresh, refresh and add buttons; then a [modelCard] per model. A tap
 * makes the model the default, the edit icon opens the form, the delete icon asks first (sets
 * [pendingDelete]).
 */
@Suppress("UNCHECKED_CAST")
fun ModelListContent(
    grouped: Map<*, *>,
    model: ModelsViewModel,
    busyProviderId: State<*>,
    settings: State<*>,
    pendingDelete: MutableState<*>,
): LazyListScope.() -> Unit = {
    grouped.values.forEach { group ->
        val entries = group as List<ModelWithProvider>
        // Every group must hold at least one entry: first() throws on an empty list, and the
        // header takes its provider from that entry.
        val provider = entries.first().provider
        // Lazy-list keys must be unique across the whole list. The prefix keeps header keys apart
        // from card keys, and model ids must not repeat across providers because they are used
        // bare.
        item(key = "provider:" + provider.id) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(provider.name, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
                // Only the provider whose id equals busyProviderId gets the spinner.
                if (busyProviderId.value == provider.id) {
                    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                }
                // Kind 0 is this provider's refresh action; kind 1 below is its add action.
                IconButton(onClick = { ProviderAction(model, provider, 0).invoke() }) {
                    Icon(Icons.Outlined.Refresh, stringResource(2131558688))
                }
                IconButton(onClick = { ProviderAction(model, provider, 1).invoke() }) {
                    Icon(Icons.Outlined.Add, stringResource(2131558659))
                }
            }
        }
        items(entries, key = { it.model.id }) { entry ->
            val current = settings.value as AppSettings
            // The default is matched on the provider id and the model's modelId, not on the id
            // used as the item key.
            val selected = current.defaultProviderId == entry.provider.id && current.defaultModelId == entry.model.modelId
            modelCard(
                entry, selected, { ModelEditAction(model, entry).invoke() }, { ModelEditAction(entry, model).invoke() },
                { (pendingDelete as MutableState<Any?>).value = entry }, currentComposer, 0,
            )
        }
    }
}
