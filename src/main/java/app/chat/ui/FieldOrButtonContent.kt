package app.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.quadavia.agent.R

/** Text field decoration: shows a hint while [text] is empty, then the inner field. */
@Composable
fun FieldContent(
    text: String,
    alt: Boolean,
    innerTextField: @Composable () -> Unit,
) {
    Box(contentAlignment = Alignment.CenterStart) {
        // The hint is drawn first in the same Box, so the field sits on top, and the hint vanishes
        // with the first character.
        if (text.isEmpty()) {
            Text(
                stringResource(if (alt) R.string.field_hint_alt else R.string.field_hint),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        // Kept outside the if, so the inner field is composed exactly once whether or not the hint
        // shows.
        innerTextField()
    }
}

/** TextButton label, drawn in the error color when [alt] is set and in the primary color otherwise. */
@Composable
private fun RowScope.ButtonContent(
    label: String,
    alt: Boolean,
) {
    Text(label, color = if (alt) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
}
