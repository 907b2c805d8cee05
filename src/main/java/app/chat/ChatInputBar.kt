/*
 * Builds the chat screen's input area from ChatViewModel's state flows. Each flow is collected
 * into Compose state, so a change recomposes the model button, the input bar and the picker sheet.
 * The edited text lives in the caller's MutableState, which the text callback and SendActions both
 * hold. The picker sheet shows only while the local picker flag is true. The snackbar effects come
 * last, keyed on the current notice, error and action message.
 */
package app.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.chat.ui.ChatInputCallback
import app.chat.ui.ChatUiEffects
import app.chat.ui.ClearActionMessageAction
import app.chat.ui.ErrorReportAction
import app.chat.ui.SendActions
import app.provider.PermissionState
import app.ui.models.modelPickerSheet
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel

/**
 * The input bar under the message list ([input.show] with the view model's state and actions), the model button
 * with its picker sheet (search, refresh, auto chain), and the snackbars of the view model's notice, error and
 * action message. [onOpenFiles] is the bar's project-files button, [onOpenProviders] the picker's manage-providers.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ChatInputBar(
    viewModel: ChatViewModel,
    snackbar: SnackbarHostState,
    onOpenFiles: () -> Unit = {},
    onOpenProviders: () -> Unit = {},
    text: MutableState<String> = remember { mutableStateOf("") },
) {
    val context = LocalContext.current
    // While streaming.active is true, the model button is disabled and the bar is told a turn is
    // running, so the model can't change during a turn.
    val streaming by viewModel.streaming.collectAsState()
    val importing by viewModel.attachmentsBusy.collectAsState()
    // A null level falls back to settings.defaultReasoning when the bar is shown.
    val reasoning by viewModel.reasoningLevel.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val project by viewModel.activeProject.collectAsState()
    // collectAsState's state is a MutableState underneath; SendActions reads the pending list through it.
    val attachments = viewModel.pendingAttachments.collectAsState() as MutableState<List<*>>
    val slash by viewModel.slashSuggestions.collectAsState()
    val models by viewModel.models.collectAsState()
    val selected by viewModel.selectedModel.collectAsState()
    val answering by viewModel.answeringModel.collectAsState()
    val autoChain by viewModel.autoChainModels.collectAsState()
    val refreshing by viewModel.modelsRefreshing.collectAsState()
    val picker = remember { mutableStateOf(false) }
    // Both launchers use GetContent. A cancelled pick returns null and attaches nothing.
    val image = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { it?.let(viewModel::attachImage) }
    val file = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { it?.let(viewModel::attachFile) }
    // Slash picks use kind 1 and the bar's text callback uses kind 0. Both are keyed on viewModel
    // and text, so a new text state builds new callbacks.
    val pickSlash = remember(viewModel, text) { ChatInputCallback(viewModel, text, 1) }

    // The model button (ModelSelectorLambda kind 0): in auto mode the answering model, else the chain's first, else
    // the selected one; otherwise the selected model.
    TextButton(onClick = { picker.value = true }, enabled = !streaming.active) {
        // For example, with auto on, no answering model and a chain of [A, B], the name is A's
        // displayName. It is null only when the chain is empty and nothing is selected.
        val name = if (settings.autoModelEnabled) (answering ?: autoChain.firstOrNull() ?: selected)?.model?.displayName else selected?.model?.displayName
        Text(
            when {
                // Branch order matters: in auto mode the label is "auto" followed by the name, or
                // "auto" alone when there is no name. Only outside auto mode does the
                // none-selected text appear.
                settings.autoModelEnabled && name != null -> stringResource(R.string.model_auto) + " \u00b7 " + name
                settings.autoModelEnabled -> stringResource(R.string.model_auto)
                else -> name ?: stringResource(R.string.model_none_selected)
            },
        )
        Icon(Icons.Filled.KeyboardArrowDown, null)
    }
    // The root flag is true only when root is enabled and the cached state is GRANTED. Reasoning
    // support is false when no model is selected. Slash commands are shown with a leading "/" and
    // mapped back by matching that string.
    input.show(
        text.value, remember(viewModel, text) { ChatInputCallback(viewModel, text, 0) }, streaming.active, importing,
        reasoning ?: settings.defaultReasoning, settings.rootEnabled && settings.rootStateCache == PermissionState.GRANTED,
        project?.name, attachments.value, selected?.model?.supportsReasoning == true,
        remember(viewModel, text, attachments) { SendActions(viewModel, text, attachments, 1) as () -> Unit },
        viewModel::stop, onOpenFiles, viewModel::setReasoning as (String) -> Unit,
        { image.launch("image/*") }, { file.launch("*/*") }, viewModel::removeAttachment,
        slash.map { "/" + it.command }, { picked -> pickSlash(slash.first { "/" + it.command == picked }) },
    )
    if (picker.value) {
        // Choosing a model, opening providers or dismissing clears the flag and closes the sheet.
        // Refresh and the auto-chain toggles leave it open.
        modelPickerSheet(
            models, selected, refreshing, { model: app.provider.ModelWithProvider -> viewModel.selectModel(model); picker.value = false },
            viewModel::refreshModels, { picker.value = false; onOpenProviders() }, { picker.value = false },
            settings.autoModelEnabled, autoChain, viewModel::toggleAutoChainModel, viewModel::setAutoMode, currentComposer, 0, 0,
        )
    }

    ChatUiEffects(viewModel, viewModel.notice.collectAsState(), snackbar, context)
    val error = viewModel.error.collectAsState()
    // LaunchedEffect restarts only when the value changes, so the same error set twice in a row is
    // not reported again.
    LaunchedEffect(error.value) { ErrorReportAction(snackbar, error, context, viewModel)() }
    val action = viewModel.actionMessage.collectAsState()
    // The action message is handled the same way, keyed on its current value.
    LaunchedEffect(action.value) { ClearActionMessageAction(snackbar, action, context, viewModel)() }
}
