/*
 * Draws a card for one tool call. The header row shows an icon, the tool name, a one-line summary,
 * badges, a status row and a chevron. When expandedState is true, a body below adds a
 * restore-checkpoint button, a toggle for the raw arguments, a diff view and the output. Both
 * MutableState parameters belong to the caller: the card only reads expandedState, and it flips
 * detailsState from its own button. onAction gets the message when the checkpoint button is
 * pressed.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.compose.ChatComposables
import app.ui.util.AppUiHelpers
import kotlinx.serialization.json.jsonObject

@Composable
internal fun ToolCallCard(
    message: ToolCardData,
    toolCall: ToolResultInfo?,
    isError: Boolean,
    isExpandable: Boolean,
    expandedState: MutableState<Boolean>,
    onAction: (ToolCardData) -> Unit,
    detailsState: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.surface
            ) {
                ToolCallIcon(card = message)
            }
            // weight(1f) gives the text column the width left over, which keeps the badges and the
            // chevron at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = message.call.name,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.labelLarge
                )
                // Prefer the result's own summary, else a short digest of the call arguments
                val primary = toolCall?.summary?.takeIf { !it.isBlank() } ?: run {
                    // jsonObject throws when the arguments are valid JSON but not an object, and
                    // parsing throws when they are malformed. runCatching turns both cases into
                    // null, which gives an empty digest.
                    val summary = runCatching {
                        ChatUtils.json.parseToJsonElement(message.call.arguments).jsonObject
                    }.getOrNull()
                    val digest = if (summary == null) {
                        ""
                    } else {
                        when (message.call.name) {
                            "read", "write", "edit", "ls" ->
                                ChatUtils.getJsonString(summary, "path") ?: ""
                            "exec" ->
                                ChatUtils.getJsonString(summary, "command") ?: ""
                            "grep" ->
                                listOfNotNull(ChatUtils.getJsonString(summary, "pattern"), ChatUtils.getJsonString(summary, "path")).joinToString("  ")
                            "glob" ->
                                ChatUtils.getJsonString(summary, "pattern") ?: ""
                            "web_search" ->
                                ChatUtils.getJsonString(summary, "query") ?: ""
                            "web_fetch" ->
                                ChatUtils.getJsonString(summary, "url") ?: ""
                            "build_android" ->
                                listOfNotNull(ChatUtils.getJsonString(summary, "task"), ChatUtils.getJsonString(summary, "path")).joinToString("  ")
                            else ->
                                summary.entries.take(2).joinToString("  ") { (key, value) -> "$key=$value" }
                        }
                    }
                    // A blank digest becomes null, so the fallback resource text below is used
                    // instead of an empty line.
                    digest.takeIf { !it.isBlank() }
                }
                // Which fallback string is shown depends only on isError.
                val target = primary ?: stringResource(if (isError) 2131558518 else 2131558517)
                // Collapsed cards cut the summary to one line with an ellipsis, and expanded cards
                // allow up to four lines.
                Text(
                    text = target,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (expandedState.value) 4 else 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The engine "root" gets a localized label drawn with isSurface true. Any other engine
            // is shown uppercased, so "shell" becomes "SHELL".
            if (toolCall?.engine != null) {
                val engineLabel = if (toolCall.engine == "root") stringResource(2131558466) else toolCall.engine.uppercase()
                AppUiHelpers.RoleBadge(label = engineLabel, isSurface = (toolCall.engine == "root"))
            }
            if (message.checkpointStep != null) {
                AppUiHelpers.RoleBadge(label = stringResource(2131558448))
            }
            // output is null while there is no result and true only when the status is exactly
            // "success".
            ChatComposables.ToolStatusRow(status = isError, error = isExpandable, output = toolCall?.let { it.status == "success" })
            Icon(
                imageVector = if (expandedState.value) ToolIconContent.expandLess() else AppUiHelpers.expandMore(),
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
        }
        if (expandedState.value) {
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            if (message.checkpointStep != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Keyed on onAction and message, so the click lambda is rebuilt only when one
                    // of them changes.
                    TextButton(onClick = remember(onAction, message) { { onAction(message) } }) {
                        RestoreCheckpointLabel()
                    }
                }
            }
            // The arguments toggle appears only for non-blank arguments.
            if (!message.call.arguments.isBlank()) {
                // This lambda is remembered without keys, so it toggles the detailsState object
                // passed at first composition. The caller has to keep passing that same object.
                TextButton(
                    onClick = remember { { detailsState.value = !detailsState.value } },
                    contentPadding = PaddingValues(0.dp)
                ) {
                    ArgumentsToggleLabel(shown = detailsState.value)
                }
                if (detailsState.value) {
                    SelectionContainer {
                        Text(text = message.call.arguments)
                    }
                }
            }
            val diff = toolCall?.diff
            if (diff != null) {
                ToolDiffView(diff = diff)
            }
            val output = toolCall?.output
            // Non-blank output always wins. Without it, an error card shows the error string and a
            // card without an error shows nothing.
            if (output != null && !output.isBlank()) {
                SelectionContainer {
                    Text(text = output)
                }
            } else if (isError) {
                Text(
                    text = stringResource(2131558518),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
