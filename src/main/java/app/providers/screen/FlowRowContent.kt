/*
 * Renders four text buttons with 8 dp horizontal padding and labels from SettingsItemContent.
 * Three of them share one inverted busy flag. As a FlowRowScope extension it must run inside a
 * FlowRow, as it does in ProviderDetailContent, so the buttons wrap to new lines when space runs
 * out.
 */
package app.providers.screen

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** Action buttons of a provider row; all but the last are disabled while [isBusy]. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.FlowRowContent(
    onPrimaryAction: () -> Unit,
    isBusy: Boolean,
    onSecondaryAction: () -> Unit,
    onTertiaryAction: () -> Unit,
    onAlwaysEnabledAction: () -> Unit,
) {
    // Computed once so the three gated buttons always agree; isBusy = true gives false for each of
    // them.
    val enabled = !isBusy
    TextButton(
        onClick = onPrimaryAction,
        enabled = enabled,
        contentPadding = PaddingValues(horizontal = 8.dp),
        content = SettingsItemContent.primaryActionLabel,
    )
    TextButton(
        onClick = onSecondaryAction,
        enabled = enabled,
        contentPadding = PaddingValues(horizontal = 8.dp),
        content = SettingsItemContent.secondaryActionLabel,
    )
    TextButton(
        onClick = onTertiaryAction,
        enabled = enabled,
        contentPadding = PaddingValues(horizontal = 8.dp),
        content = SettingsItemContent.tertiaryActionLabel,
    )
    // With no enabled argument, TextButton's default of true applies, so this button stays
    // clickable while busy.
    TextButton(
        onClick = onAlwaysEnabledAction,
        contentPadding = PaddingValues(horizontal = 8.dp),
        content = SettingsItemContent.alwaysEnabledActionLabel,
    )
}
