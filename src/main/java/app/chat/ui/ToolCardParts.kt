package app.chat.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R

/** The tool card's icon, picked by the tool's name (ToolIconContent's icon body). */
@Composable
internal fun ToolCallIcon(card: ToolCardData) {
    val icon = remember(card) { ToolIconContent(card, 0) }
    icon.invoke(currentComposer, 0)
}

/** The label of the card's restore-checkpoint button. */
@Composable
internal fun RestoreCheckpointLabel() = Text(stringResource(R.string.checkpoint_revert))

/** The label of the card's arguments toggle: show, or hide once [shown]. */
@Composable
internal fun ArgumentsToggleLabel(shown: Boolean) =
    Text(stringResource(if (shown) R.string.tool_args_hide else R.string.tool_args_show), style = MaterialTheme.typography.labelMedium)

/** A tool's diff, in monospace on a rounded surface, scrolling sideways. */
@Composable
internal fun ToolDiffView(diff: String) {
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), MaterialTheme.colorScheme.surface) {
        Text(
            diff, Modifier.horizontalScroll(rememberScrollState()).padding(8.dp),
            fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall,
        )
    }
}
