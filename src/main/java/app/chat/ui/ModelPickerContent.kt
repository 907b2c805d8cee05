/*
 * Lays out the sheet top to bottom: the header, a progress bar while loading, the optional auto
 * switch, the search field, the model list and the manage button. Only query is read and written
 * here; every other value comes from the constructor. invoke casts the erased callbacks to
 * model-typed functions once, then runs the body with the composer. The list draws models as
 * passed in.
 */
package app.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.provider.ModelWithProvider
import app.ui.models.modelRow
import com.quadavia.agent.R

/**
 * The model picker sheet's body: header with refresh and close, the auto switch (when
 * [onAutoChange] is given), the search field, the filtered models and "manage providers". In auto
 * mode a row toggles the model in the auto chain ([onToggleAuto]) and shows its place in [autoChain];
 * otherwise it selects the model.
 */
class ModelPickerContent(
    private val onClose: () -> Unit,
    private val autoMode: Boolean,
    private val autoChain: List<*>?,
    private val loading: Boolean,
    private val models: List<*>,
    private val selected: ModelWithProvider?,
    private val onAutoChange: Function1<*, Unit>?,
    private val onSelect: Function1<*, Unit>,
    private val onManage: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onToggleAuto: Function1<*, Unit>?,
    private val query: MutableState<Any?>,
) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The callbacks arrive with erased types and are used as ModelWithProvider functions.
        // toggle stays null when no auto handler was given.
        val select = onSelect as (ModelWithProvider) -> Unit
        val toggle = onToggleAuto as ((ModelWithProvider) -> Unit)?
        val body: @Composable () -> Unit = {
            Row(Modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.choose_model), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                // Refresh is disabled while loading is true. Close is always enabled.
                IconButton(onClick = onRefresh, enabled = !loading) { Icon(Icons.Outlined.Refresh, stringResource(R.string.common_refresh)) }
                IconButton(onClick = onClose) { Icon(Icons.Outlined.Close, stringResource(R.string.common_close)) }
            }
            if (loading) {
                // The progress bar appears above the list; the list itself stays visible while
                // loading.
                LinearProgressIndicator(Modifier.fillMaxWidth().padding(horizontal = 20.dp))
            }
            onAutoChange?.let { change ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.model_auto), Modifier.weight(1f))
                    // The switch appears only when onAutoChange is non-null, and it receives the
                    // new checked value.
                    Switch(autoMode, change as (Boolean) -> Unit)
                }
            }
            OutlinedTextField(
                value = query.value as String,
                onValueChange = { query.value = it },
                placeholder = { Text(stringResource(R.string.search_or_input_model)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(20.dp, 6.dp),
            )
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                // The key joins the provider id and model id, so the same model id under two
                // providers gets two distinct keys, for example "p1|m1" and "p2|m1".
                items(models as List<ModelWithProvider>, key = { it.provider.id + "|" + it.model.modelId }) { item ->
                    val place = if (autoMode) autoChain?.indexOf(item) ?: -1 else -1
                    // The selected highlight applies only outside auto mode. In auto mode a tap
                    // toggles when toggle exists and otherwise falls back to select. The third
                    // chain entry shows the number 3.
                    modelRow(
                        item, !autoMode && item == selected,
                        { if (autoMode && toggle != null) toggle(item) else select(item) },
                        if (place >= 0) place + 1 else null, currentComposer, 0,
                    )
                }
            }
            TextButton(onClick = onManage, modifier = Modifier.padding(horizontal = 12.dp)) { Text(stringResource(R.string.manage_providers)) }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
