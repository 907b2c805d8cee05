@file:JvmName("ChatInputComposables")

package input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.chat.ui.MessageListContent
import app.provider.ReasoningLevel

/**
 * The chat input bar (its body is [MessageListContent]): attachment chips, slash-command suggestions, the input
 * card (field, send or stop, reasoning level, attach menu) and the project and root tags.
 * [active]: a reply is being generated (stop replaces send); [streaming]: attachments are being imported;
 * [onReset] opens the project files; [attach] and [openSettings] pick an image and a file.
 */
@Composable
@JvmName("show")
@Suppress("UNUSED_PARAMETER")
fun show(
    text: String,
    onTextChange: (String) -> Unit,
    active: Boolean,
    streaming: Boolean,
    reasoning: ReasoningLevel,
    rootGranted: Boolean,
    projectName: String?,
    attachments: List<*>,
    showReasoning: Boolean,
    onSend: () -> Unit,
    onStop: () -> Unit,
    onReset: () -> Unit,
    onReasoningChange: (String) -> Unit,
    attach: () -> Unit,
    openSettings: () -> Unit,
    onRemoveAttachment: (String) -> Unit,
    slashSuggestions: List<String>,
    onPickSlash: (String) -> Unit,
) {
    val menuOpen = remember { mutableStateOf(false) }
    MessageListContent(
        attachments, streaming, slashSuggestions, projectName, rootGranted, onRemoveAttachment, onPickSlash, true, onReset,
        text, onTextChange, active, onStop, onSend, reasoning, onReasoningChange, menuOpen, attach, openSettings,
    ).invoke(currentComposer, 0)
}
