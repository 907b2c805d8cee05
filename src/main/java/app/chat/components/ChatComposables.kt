/*
 * Draws the small parts of a message row that ChatPanel uses: the tool status icon, the thinking
 * timer, and the action buttons with their edit and delete dialogs. The timer keeps its own clock
 * in state and ticks it from a coroutine only while thinking runs. The action row keeps its dialog
 * state per message id and passes every change to the callbacks it is given. The JvmName and
 * JvmMultifileClass lines put these functions and those of ChatPanel.kt into one ChatComposables
 * class on the JVM.
 */
@file:JvmName("ChatComposables")
@file:JvmMultifileClass

package app.chat.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.chat.ui.MessageOptions
import app.provider.Message
import app.ui.util.AppUiHelpers
import com.quadavia.agent.R
import kotlinx.coroutines.delay

/** A tool call's state: a spinner while it runs, an error mark when it failed, a check once it succeeded. */
@Composable
fun BooleanContent(failed: Boolean, running: Boolean, success: Boolean?) {
    // Cases are tried in order, so failure wins over success and a result wins over running. For
    // example, failed=false, success=null, running=true gives the spinner, and with all three
    // unset nothing is drawn.
    when {
        failed || success == false -> Icon(Icons.Outlined.ErrorOutline, stringResource(R.string.tool_failed), Modifier.size(18.dp), tint = MaterialTheme.colorScheme.error)
        success == true -> Icon(Icons.Outlined.CheckCircle, stringResource(R.string.tool_done), Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
        running -> CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
    }
}

/**
 * The thinking timer: [label] with the seconds spent, counting up each second while [active] from [startedAt],
 * else the final [durationMs].
 */
@Composable
fun TimeRange(label: String, active: Boolean, startedAt: Long?, durationMs: Long?) {
    // Remembered so each tick survives recomposition; it starts at the time of the first
    // composition.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    if (active && startedAt != null) {
        // Keyed on startedAt, so a new thinking start restarts the loop. When active turns false,
        // the if drops the effect and its loop is cancelled.
        LaunchedEffect(startedAt) {
            while (true) {
                now = System.currentTimeMillis()
                delay(1000)
            }
        }
    }
    // Example: startedAt 10000 and now 12500 give 2500 ms, shown as 2 seconds by integer division.
    // When not active, a null durationMs shows the bare label.
    val millis = if (active && startedAt != null) now - startedAt else durationMs
    Text(
        if (millis == null) label else stringResource(R.string.thinking_seconds, label, millis / 1000),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium,
    )
}

/**
 * A message's actions: copy; edit and resend or regenerate as [options] allow; delete after a confirmation.
 * All but copy are off while [enabled] is false (a reply is being generated).
 */
@Composable
fun MessageDialog(
    message: Message,
    enabled: Boolean,
    options: MessageOptions?,
    onEditResend: (String, String) -> Unit,
    onRegenerate: (String) -> Unit,
    onDelete: (String) -> Unit,
) {
    val clipboard = LocalClipboardManager.current
    // Null keeps the edit dialog closed. It is keyed on message.id, so a row reused for another
    // message starts closed.
    var editText by remember(message.id) { mutableStateOf<String?>(null) }
    var confirmDelete by remember(message.id) { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Copy has no enabled flag, so it still works while a reply is being generated.
        IconButton(onClick = { clipboard.setText(AnnotatedString(message.content)) }) {
            Icon(Icons.Outlined.ContentCopy, stringResource(R.string.message_copy), Modifier.size(18.dp))
        }
        // A null options hides both edit and regenerate.
        if (options?.canEdit == true) {
            IconButton(onClick = { editText = message.content }, enabled = enabled) {
                Icon(Icons.Outlined.Edit, stringResource(R.string.common_edit), Modifier.size(18.dp))
            }
        }
        if (options?.canRegenerate == true) {
            IconButton(onClick = { onRegenerate(message.id) }, enabled = enabled) {
                Icon(Icons.Outlined.Refresh, stringResource(R.string.message_regenerate), Modifier.size(18.dp))
            }
        }
        // Delete only opens the confirmation; onDelete runs from that dialog's confirm button.
        IconButton(onClick = { confirmDelete = true }, enabled = enabled) {
            Icon(Icons.Outlined.Delete, stringResource(R.string.common_delete), Modifier.size(18.dp))
        }
    }
    // Copied to a local so the smart cast to non-null holds inside the dialog's lambdas.
    val text = editText
    if (text != null) {
        // Confirm closes the dialog before calling onEditResend with the edited text, and it is
        // disabled while the text is blank.
        AlertDialog(
            onDismissRequest = { editText = null },
            title = { Text(stringResource(R.string.message_edit_title)) },
            text = { OutlinedTextField(text, { editText = it }) },
            confirmButton = {
                TextButton(onClick = { editText = null; onEditResend(message.id, text) }, enabled = text.isNotBlank()) {
                    Text(stringResource(R.string.message_resend))
                }
            },
            dismissButton = { TextButton(onClick = { editText = null }) { Text(stringResource(R.string.common_cancel)) } },
        )
    }
    // Both buttons clear the flag first, so the dialog closes whether or not the delete goes
    // ahead.
    if (confirmDelete) {
        AppUiHelpers.ConfirmDialog(
            stringResource(R.string.message_delete_title), stringResource(R.string.message_delete_text),
            stringResource(R.string.common_delete), { confirmDelete = false; onDelete(message.id) }, { confirmDelete = false }, true,
        )
    }
}
