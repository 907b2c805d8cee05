/*
 * Builds a composable lambda that draws the model form from an immutable ModelForm snapshot,
 * reporting every edit through callbacks instead of changing state itself. The caller owns the
 * form and must pass a new ModelForm for edits to show. The editing flag switches between a fixed
 * provider label and a chip picker, and it hides the hint. Only errorMessage is read as Compose
 * state, so changing it redraws the error line.
 */
package app.models.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.provider.Provider
import com.quadavia.agent.R

/**
 * The opt-ins cover the FlowRow and FilterChip calls; the function itself is not composable and
 * only returns the content lambda.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
internal fun ModelFormScreen(
    providers: List<Provider>,
    form: ModelForm,
    onIdChange: (String) -> Unit,
    onDisplayNameChange: (String) -> Unit,
    onContextWindowChange: (String) -> Unit,
    onSupportsReasoningChange: (Boolean) -> Unit,
    onSupportsVisionChange: (Boolean) -> Unit,
    onSourceChange: (String) -> Unit,
    errorMessage: MutableState<String?>,
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.heightIn(max = 480.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // With no providers, neither a provider label nor a chip picker is drawn, but the text
        // fields still appear.
        if (providers.isEmpty()) {
            Text(
                stringResource(
                    R.string.no_providers_yet
                )
            )
        } else if (form.editing) {
            // The provider of an existing model cannot be changed, so only its name is shown
            val providerName = providers.find { it.id == form.providerId }?.name.orEmpty()
            // If no provider id matches form.providerId, orEmpty gives an empty label rather than
            // a null.
            Text(providerName, style = MaterialTheme.typography.labelLarge)
        } else {
            Text(
                stringResource(
                    R.string.provider
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
            // FlowRow wraps the chips onto further lines when they do not fit, so any number of
            // providers can be shown.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Exactly the chip whose id equals form.providerId shows as selected; with no
                // match, none is selected.
                providers.forEach { provider ->
                    FilterChip(
                        selected = provider.id == form.providerId,
                        onClick = { onSourceChange(provider.id) },
                        label = { Text(provider.name) }
                    )
                }
            }
        }
        // Edits to the model id go to onIdChange, while the id parameter of ModelForm is never
        // shown.
        OutlinedTextField(
            value = form.modelId,
            onValueChange = onIdChange,
            label = {
                Text(
                    stringResource(
                        R.string.model_id
                    )
                )
            },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        OutlinedTextField(
            value = form.displayName,
            onValueChange = onDisplayNameChange,
            label = {
                Text(
                    stringResource(
                        R.string.model_name
                    )
                )
            },
            placeholder = {
                Text(
                    stringResource(
                        R.string.model_name_placeholder
                    )
                )
            },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        // KeyboardType.Number only asks for a numeric keyboard; pasted text can still be anything,
        // and this composable does no parsing or filtering.
        OutlinedTextField(
            value = form.contextWindow,
            onValueChange = onContextWindowChange,
            label = {
                Text(
                    stringResource(
                        R.string.context_window
                    )
                )
            },
            placeholder = {
                Text(
                    stringResource(
                        R.string.context_window_placeholder
                    )
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        // Each toggle shows the form value and reports flips through its own callback.
        ToggleRow(
            stringResource(
                R.string.supports_reasoning
            ),
            form.supportsReasoning,
            onSupportsReasoningChange
        )
        ToggleRow(
            stringResource(
                R.string.supports_vision
            ),
            form.supportsVision,
            onSupportsVisionChange
        )
        // The hint appears only when a new model is being created.
        if (!form.editing) {
            Text(
                stringResource(
                    R.string.model_form_hint
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
        // Null hides the error line; any non-null text is shown in the error color below the form.
        errorMessage.value?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
    }
}
