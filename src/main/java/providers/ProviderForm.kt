/*
 * Renders the provider editor as one lazy list whose items read the form state and send every edit
 * back to ProvidersViewModel. The only state this composable touches besides the form is the
 * caller's show-key flag. saving and loading come from the caller and change only what is drawn.
 * The progress bar and the stored-key line appear only when their flags hold.
 */
package providers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.provider.ProviderKind
import app.providers.screen.ProviderForm as ProviderFormState
import com.quadavia.agent.ui.providers.ProvidersViewModel

/**
 * The provider editor's body, as its compiled twin lays it out (`ChatScreenContent6` kind 2 with the
 * `ProvidersContent` slots): preset chips, kind chips, name, base URL, API key with show/hide and the
 * stored key's mask, the enabled switch, the two JSON fields, and the save button.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProviderForm(
    model: ProvidersViewModel,
    form: ProviderFormState,
    saving: Boolean,
    loading: Boolean,
    showKey: MutableState<Boolean>,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is extended with fillMaxSize. The padding leaves 40dp below the last
    // item, and spacedBy puts 12dp between items.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The bar is its own item, so while loading every later item moves down by the bar plus
        // one 12dp gap.
        if (loading) item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Selection compares only kinds, so a preset chip and the kind chip for the same
                // kind light up together.
                model.presets.forEach { preset ->
                    FilterChip(form.kind == preset.kind, { model.applyPreset(preset.kind) }, { Text(preset.name) })
                }
            }
        }
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // One chip per ProviderKind entry, labelled with the constant's name. These chips
                // call setKind, while the preset chips call applyPreset.
                ProviderKind.entries.forEach { kind ->
                    FilterChip(form.kind == kind, { model.setKind(kind) }, { Text(kind.name) })
                }
            }
        }
        item {
            OutlinedTextField(form.name, model::setName, Modifier.fillMaxWidth(), label = { Text(stringResource(2131558766)) }, singleLine = true)
        }
        item {
            // KeyboardType.Uri picks the soft keyboard layout only; it does not check the URL.
            OutlinedTextField(
                form.baseUrl, model::setBaseUrl, Modifier.fillMaxWidth(),
                label = { Text(stringResource(2131558763)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                singleLine = true,
            )
        }
        item {
            // Unless showKey is true, PasswordVisualTransformation masks each typed character on
            // screen.
            OutlinedTextField(
                form.apiKey, model::setApiKey, Modifier.fillMaxWidth(),
                label = { Text(stringResource(2131558762)) },
                trailingIcon = {
                    IconButton(onClick = { showKey.value = !showKey.value }) {
                        // The icon shows the action, not the state: the crossed-out eye appears
                        // while the key is visible. Tapping flips the caller-owned showKey.
                        Icon(if (showKey.value) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility, contentDescription = null)
                    }
                },
                visualTransformation = if (showKey.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
            )
        }
        // A stored key is never shown; its mask tells the user one is kept when the field stays blank.
        if (form.hasExistingKey) {
            // When maskedApiKey is null, the line is still shown, with the elvis supplying the
            // format argument.
            item {
                Text(
                    stringResource(2131558765, form.maskedApiKey ?: ""),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        item {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the label all the width the switch leaves, pushing the switch
                // to the row's end.
                Text(stringResource(2131558774), Modifier.weight(1f))
                Switch(form.enabled, model::setEnabled)
            }
        }
        item {
            // The headers JSON is edited as raw text, between 3 and 6 lines high; nothing in this
            // composable parses it.
            OutlinedTextField(form.customHeadersJson, model::setCustomHeaders, Modifier.fillMaxWidth(), label = { Text(stringResource(2131558785)) }, maxLines = 6, minLines = 3)
        }
        item {
            OutlinedTextField(form.reasoningConfigJson, model::setReasoningConfig, Modifier.fillMaxWidth(), label = { Text(stringResource(2131558768)) }, maxLines = 6, minLines = 3)
        }
        item {
            // Disabling while saving blocks repeat taps. When saving is true, the button ignores
            // clicks until the caller passes false.
            Button(onClick = model::save, modifier = Modifier.fillMaxWidth(), enabled = !saving) {
                // During a save, an 18dp spinner with a 2dp stroke replaces the label.
                if (saving) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text(stringResource(2131558543))
            }
        }
    }
}
