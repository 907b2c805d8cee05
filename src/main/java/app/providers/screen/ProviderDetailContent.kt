/*
 * Lays out one provider's card: a header row with name, kind, an optional spinner, an enable
 * switch and an edit button, then the base URL, key status, an item count, a divider and the
 * action buttons. It holds no state of its own. It reads the Provider and reports input only
 * through the callbacks. isBusy drives both the spinner and the disabled buttons in
 * FlowRowContent, so the two always match.
 */
package app.providers.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.provider.Provider

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ProviderDetailContent(
    provider: Provider,
    isBusy: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    onIconClick: () -> Unit,
    itemCount: Int,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onTertiaryAction: () -> Unit,
    onAlwaysEnabledAction: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives this column whatever width the spinner, switch and icon button leave.
            // A long name is ellipsized and the kind text wraps, instead of pushing the controls
            // off the row.
            Column(Modifier.weight(1f)) {
                Text(
                    provider.name,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Enum constant name with each underscore turned into a space and case unchanged;
                // a constant named A_B would show as "A B".
                Text(
                    provider.kind.name.replace('_', ' '),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // When shown, the spinner takes 18 dp plus 8 dp of spacing away from the weighted text
            // column.
            if (isBusy) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    strokeWidth = 2.dp,
                )
            }
            // Controlled switch: a tap only calls onEnabledChange, and the thumb moves once the
            // caller passes a provider with enabled changed. It stays usable while busy.
            Switch(checked = provider.enabled, onCheckedChange = onEnabledChange)
            IconButton(onClick = onIconClick, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Default.Edit, contentDescription = null)
            }
        }
        Text(
            provider.baseUrl,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Key status line: masked key when one is stored, otherwise the "no key" text.
        val keyStatus = if (provider.hasApiKey) {
            // maskedApiKey can be null even when hasApiKey is true, so an empty string keeps the
            // format argument non-null.
            stringResource(2131558765, provider.maskedApiKey ?: "")
        } else {
            stringResource(2131558764)
        }
        Text(
            keyStatus,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(2131558783, itemCount),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Arguments are positional and must follow FlowRowContent's parameter order. The four
            // callbacks share one type, so swapping two would still compile but wire the wrong
            // buttons.
            FlowRowContent(
                onPrimaryAction,
                isBusy,
                onSecondaryAction,
                onTertiaryAction,
                onAlwaysEnabledAction,
            )
        }
    }
}
