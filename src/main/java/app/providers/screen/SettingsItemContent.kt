/*
 * Holds composable lambdas that are created once and shared: the RowScope ones serve as TextButton
 * content, and the LazyItemScope ones as item content in a lazy list. Each looks up its text with
 * stringResource during composition, so it follows the current configuration. The headers use the
 * onSurfaceVariant color with labelMedium. The action labels set only the style, so their color
 * comes from the enclosing button's content color and dims when the button is disabled.
 */
package app.providers.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** Text-button labels and list item headers used by the provider screens. */
internal object SettingsItemContent {
    /**
     * No style or color is set, so the text inherits both from the enclosing button.
     */
    val plainButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131558543))
    }

    val sectionHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(2131558789),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
    }

    val secondSectionHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(2131558782),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
    }

    /** Header preceded by a divider and a small gap. */
    val dividedSectionHeader: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Spacer(Modifier.height(4.dp))
        Text(
            stringResource(2131558761),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
    }

    val primaryActionLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131558795), style = MaterialTheme.typography.labelMedium)
    }

    val secondaryActionLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131558775), style = MaterialTheme.typography.labelMedium)
    }

    val tertiaryActionLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131558793), style = MaterialTheme.typography.labelMedium)
    }

    /**
     * Uses the same style as the other action labels; it stays enabled while busy only because
     * FlowRowContent gives its button no enabled flag.
     */
    val alwaysEnabledActionLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131558532), style = MaterialTheme.typography.labelMedium)
    }
}
