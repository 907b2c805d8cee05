/*
 * Draws a reasoning level as a one-line small label followed by a small down-arrow icon, and dims
 * both when the control is disabled.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.provider.ReasoningLevel
import app.ui.models.reasoningLevelLabel
import app.ui.util.AppUiHelpers

@Composable
fun FadingTextItem(text: ReasoningLevel, color: Color, isEnabled: Boolean) {
    // Alpha is 1 when enabled and 0.4 otherwise; copy replaces the colour's own alpha rather than
    // scaling it, and the icon repeats this choice inline, so both must change together.
    val alpha = if (isEnabled) 1f else 0.4f
    Row(
        modifier = Modifier.padding(start = 10.dp, end = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = reasoningLevelLabel(text),
            color = color.copy(alpha = alpha),
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
        Icon(
            imageVector = AppUiHelpers.getKeyboardArrowDownIcon(),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = color.copy(alpha = if (isEnabled) 1f else 0.4f)
        )
    }
}
