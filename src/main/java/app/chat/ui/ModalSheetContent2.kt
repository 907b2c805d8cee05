/*
 * Lays out a model-picker sheet from top to bottom: a header with close and refresh actions, a
 * custom-model toggle, a search or input field, the model list or an empty state, then confirm and
 * manage-providers buttons. The caller owns all of this state. The toggle, the refresh flag and
 * the field text come in as parameters, and each user action goes back out through a callback. The
 * text field is the exception: it writes straight into the shared customInputText holder, so the
 * caller sees typed text without a separate callback.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.provider.ModelWithProvider

/** Bottom-sheet content for choosing a model: header, custom-model switch, input field, model list and actions. */
@Composable
private fun ModalSheetContent2(
    onDismiss: () -> Unit,
    showCustomInput: Boolean,
    allItems: List<ModelWithProvider>,
    isRefreshing: Boolean,
    items: List<ModelWithProvider>,
    selected: ModelWithProvider?,
    onSelect: (ModelWithProvider) -> Unit,
    onEdit: (ModelWithProvider) -> Unit,
    onManageProviders: () -> Unit,
    onRefresh: () -> Unit,
    onToggleCustomInput: (Boolean) -> Unit,
    customInputText: MutableState<String>,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SheetHandle()
        SheetHeader(title = stringResource(R.string.choose_model), onClose = onDismiss) {
            // Refresh is disabled while isRefreshing is true, so the button cannot be tapped again
            // until the caller clears the flag; the linear indicator below reflects the same flag.
            IconButton(onClick = onRefresh, enabled = !isRefreshing) {
                Icon(Icons.Filled.Refresh, contentDescription = null)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label column all the width left over after the switch, so long
            // hint text wraps instead of pushing the switch off screen.
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.custom_model_name), fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyLarge)
                Text(stringResource(R.string.auto_inferred_hint),
                    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
            }
            // The switch does not flip itself; it shows showCustomInput and asks the caller to
            // change it through onToggleCustomInput.
            Switch(checked = showCustomInput, onCheckedChange = onToggleCustomInput)
        }
        if (showCustomInput) {
            // The hint checks allItems, not the filtered items: with no models at all the user can
            // only type an ID, and otherwise they may pick one or type one.
            Text(if (allItems.isEmpty()) stringResource(R.string.input_model_id_to_create)
                 else stringResource(R.string.select_or_input_model),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
        }
        OutlinedTextField(
            value = customInputText.value,
            onValueChange = remember<(String) -> Unit> { { customInputText.value = it } },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 4.dp),
            placeholder = { Text(stringResource(R.string.search_or_input_model)) },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )
        if (isRefreshing) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp))
        }
        when {
            // An empty filtered list shows an empty state in place of the list; otherwise the list
            // is capped at 480dp so the buttons below stay reachable.
            items.isEmpty() -> EmptyStateView(EmptyModelsIcon, stringResource(R.string.no_models_title),
                stringResource(R.string.no_models_message))
            else -> LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp),
                contentPadding = PaddingValues(vertical = 6.dp),
            ) {
                // Rows receive the filtered items together with the full list, the toggle state,
                // the current selection and all three row callbacks, including onDismiss.
                modelOptionItems(items, allItems, showCustomInput, selected, onSelect, onEdit, onDismiss)
            }
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        if (showCustomInput) {
            // In custom-input mode a Confirm button appears; it only dismisses the sheet and
            // leaves the typed text in customInputText.
            Button(onClick = onDismiss,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)) {
                Text(stringResource(R.string.confirm))
            }
        }
        // Manage providers appears in both modes, below the divider.
        OutlinedButton(onClick = onManageProviders,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 4.dp)) {
            Text(stringResource(R.string.manage_providers))
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}
