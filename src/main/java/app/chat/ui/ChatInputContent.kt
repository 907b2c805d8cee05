/*
 * Lays out the chat input bar as one bottom-aligned row of fixed 40dp buttons around a growing
 * text field. The composable holds no text of its own: the field shows hint and reports edits
 * through onInputChange, so the caller owns the text. The sendOnEnter flag picks the final button
 * and, while true, also disables the reasoning selector and the overflow menu button. The shared
 * state flag opens and closes the dropdown and is passed to ChatMenuItems.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.provider.ReasoningLevel
import app.ui.util.ReasoningSelector
import app.chat.ui.ChatInputLiterals

// ------------------------------------------------------------------------------------------------
// ChatInputBar Composables
// ------------------------------------------------------------------------------------------------

@Composable
fun ChatInputContent(
    enabled: Boolean,
    placeholder: String?,
    onSend: () -> Unit,
    hint: String,
    onInputChange: (String) -> Unit,
    sendOnEnter: Boolean,
    leadingContent: () -> Unit,
    suggestions: List<Any>,
    busy: Boolean,
    trailingContent: () -> Unit,
    agentSettings: ReasoningLevel,
    onAgentSelect: (Any) -> Unit,
    state: MutableState<Boolean>,
    onCancel: () -> Unit,
    onRetry: () -> Unit
) {
    Row(
        modifier = Modifier.padding(start = 6.dp, top = 6.dp, end = 6.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // Enabled only while the bar is enabled and placeholder is non-null; only the presence of
        // placeholder is checked, and its text is never shown.
        IconButton(
            onClick = onSend,
            modifier = Modifier.size(40.dp),
            enabled = enabled && placeholder != null,
            content = ChatInputLiterals.leadingIcon
        )
        Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
            // With enabled true and sendOnEnter true, the selector is disabled.
            ReasoningSelector(agentSettings, enabled && !sendOnEnter, onAgentSelect)
        }
        // weight(1f) gives the field all the width the 40dp buttons leave. It grows from one to
        // six lines, and FieldContent draws the decoration around innerTextField using hint and
        // enabled.
        BasicTextField(
            value = hint,
            onValueChange = onInputChange,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp, vertical = 10.dp),
            enabled = enabled,
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
            maxLines = 6,
            minLines = 1,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface),
            decorationBox = { innerTextField -> FieldContent(hint, enabled, innerTextField) }
        )
        Box {
            IconButton(
                onClick = remember { { state.value = true } },
                modifier = Modifier.size(40.dp),
                enabled = enabled && !sendOnEnter && !busy,
                content = ChatInputLiterals.moreIcon
            )
            DropdownMenu(
                expanded = state.value,
                onDismissRequest = remember { { state.value = false } }
            ) {
                ChatMenuItems(onCancel, onRetry, state)
            }
        }
        // While sendOnEnter is true, an error-coloured stop button calling leadingContent takes
        // the send button's place, with no enabled guard.
        if (sendOnEnter) {
            FilledIconButton(
                onClick = leadingContent,
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = MaterialTheme.colorScheme.errorContainer,
                    contentColor = MaterialTheme.colorScheme.onErrorContainer
                ),
                content = ChatInputLiterals.stopIcon
            )
        } else {
            // A whitespace-only hint with an empty suggestions list keeps this disabled, while any
            // suggestion enables it even when the text is blank.
            FilledIconButton(
                onClick = trailingContent,
                modifier = Modifier.size(40.dp),
                enabled = enabled && (hint.isNotBlank() || suggestions.isNotEmpty()) && !busy,
                shape = CircleShape,
                content = ChatInputLiterals.sendIcon
            )
        }
    }
}
