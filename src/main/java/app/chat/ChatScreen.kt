package app.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.chat.components.ChatPanel
import app.chat.ui.ChatScreenBody
import app.chat.ui.MessageOptions
import app.provider.MessageRole
import app.provider.Project
import app.provider.Session
import app.ui.models.UiText
import app.ui.util.AppUiHelpers
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.launch

/**
 * The chat screen: the drawer (ChatScreenBody: chats, search, projects, settings) around a Scaffold with the top bar
 * (drawer button, model, ChatTopBarActions), the message list, the input bar and the snackbar; the confirm dialogs for
 * deleting a chat or project, renaming, compacting and reverting. [onOpenSettings] is the drawer's settings entry,
 * [onOpenProviders] the model picker's manage-providers action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
@Composable
fun ChatScreen(
    onOpenSettings: () -> Unit,
    onOpenProviders: () -> Unit,
    onOpenModels: () -> Unit,
    onOpenLicense: () -> Unit,
    viewModel: ChatViewModel,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val snackbar = remember { SnackbarHostState() }
    val listState = rememberLazyListState()
    val sessions = viewModel.filteredSessions.collectAsState()
    val projects = viewModel.projects.collectAsState()
    val activeProject = viewModel.activeProject.collectAsState()
    val query = viewModel.searchQuery.collectAsState()
    val serverRole = viewModel.serverRole.collectAsState()
    val session by viewModel.currentSession.collectAsState()
    val messages by viewModel.messages.collectAsState()
    val streaming by viewModel.streaming.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val reasoning by viewModel.reasoningLevel.collectAsState()
    val attachments by viewModel.pendingAttachments.collectAsState()
    val attachmentsBusy by viewModel.attachmentsBusy.collectAsState()
    val slash by viewModel.slashSuggestions.collectAsState()
    val error by viewModel.error.collectAsState()
    val notice by viewModel.notice.collectAsState()
    val draft = remember { mutableStateOf("") }
    // The drawer's dialog states (ChatScreenBody's filter/sort/pinned/rename: the new-project dialog's fields) and
    // the chat or project to delete.
    val newProject = remember { mutableStateOf(false) }
    val newProjectName = remember { mutableStateOf("") }
    val newProjectPath = remember { mutableStateOf("") }
    val newProjectUri = remember { mutableStateOf<String?>(null) }
    val toDelete = remember { mutableStateOf<Any?>(null) }
    val renaming = remember { mutableStateOf<String?>(null) }
    val compactAsk = remember { mutableStateOf(false) }
    val revertAsk = remember { mutableStateOf(false) }
    val filesSheet = remember { mutableStateOf(false) }
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { it?.let(viewModel::attachImage) }
    val fileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { it?.let(viewModel::attachFile) }
    val folderLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { it?.let { uri -> viewModel.updateProjectFolder(uri.toString()) } }

    for ((text, clear) in listOf(error to viewModel::clearError, notice to viewModel::clearNotice)) {
        LaunchedEffect(text) {
            if (text != null) {
                snackbar.showSnackbar(text.resolve(context))
                clear()
            }
        }
    }

    val drawer = remember(viewModel, scope, drawerState, onOpenSettings) {
        ChatScreenBody(
            viewModel, scope, drawerState, onOpenSettings, sessions, projects, activeProject, query,
            newProjectName, newProjectPath, newProject, newProjectUri, toDelete, serverRole,
        )
    }
    ModalNavigationDrawer(drawerContent = { drawer.invoke(currentComposer, 0) }, drawerState = drawerState) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(session?.title ?: stringResource(R.string.new_chat)) },
                    navigationIcon = {
                        IconButton(onClick = { scope.launch { drawerState.open() } }) { Icon(Icons.Outlined.Menu, stringResource(R.string.nav_chats)) }
                    },
                    actions = {
                        AppUiHelpers.ChatTopBarActions(
                            session != null, projects.value.isNotEmpty(), { renaming.value = session?.title },
                            { filesSheet.value = true; viewModel.loadProjectFiles() }, { folderLauncher.launch(null) },
                            viewModel::revertLatest, { compactAsk.value = true }, viewModel::compactNow, { revertAsk.value = true },
                            {}, currentComposer, 0,
                        )
                    },
                )
            },
            bottomBar = {
                input.show(
                    draft.value, { draft.value = it; viewModel.onDraftChanged(it) }, streaming.active, attachmentsBusy,
                    reasoning ?: settings.defaultReasoning, false, activeProject.value?.name, attachments, true,
                    { viewModel.send(draft.value); if (!viewModel.licenseBlocked.value) draft.value = "" }, viewModel::stop,
                    { filesSheet.value = true }, {}, { imageLauncher.launch("image/*") }, { fileLauncher.launch("*/*") },
                    viewModel::removeAttachment, slash.map { "/" + it.command }, { draft.value = ""; viewModel.runSlashCommand(it) },
                )
            },
            snackbarHost = { SnackbarHost(snackbar) },
        ) { padding ->
            LazyColumn(Modifier.fillMaxSize().padding(padding), listState, PaddingValues()) {
                items(messages.filter { it.role != MessageRole.TOOL }, key = { it.id }) { message ->
                    ChatPanel(
                        message, emptyMap<String, Any>(), messages, streaming.active, messages.lastOrNull()?.id == message.id,
                        streaming.thinkingStartedAt, streaming.thinkingDurationMs, viewModel::regenerate, viewModel::editAndResend,
                        viewModel::deleteMessage, viewModel::toggleMessagePin, viewModel::revertToStep,
                        activeProject.value?.rootPath, activeProject.value?.safUri, true,
                        MessageOptions(canEdit = message.role == MessageRole.USER, canRegenerate = message.role == MessageRole.ASSISTANT),
                    )
                }
            }
        }
    }

    when (val target = toDelete.value) {
        is Session -> AppUiHelpers.ConfirmDialog(
            stringResource(R.string.session_delete_title), target.title, stringResource(R.string.common_delete),
            { toDelete.value = null; viewModel.deleteSession(target.id) }, { toDelete.value = null }, true,
        )
        is Project -> AppUiHelpers.ConfirmDialog(
            stringResource(R.string.project_delete_title), target.name, stringResource(R.string.common_delete),
            { toDelete.value = null; viewModel.deleteProject(target) }, { toDelete.value = null }, true,
        )
    }
    if (compactAsk.value) {
        AppUiHelpers.ConfirmDialog(
            stringResource(R.string.chat_compact), stringResource(R.string.chat_compact_text), stringResource(R.string.confirm),
            { compactAsk.value = false; viewModel.compactNow() }, { compactAsk.value = false }, false,
        )
    }
    if (revertAsk.value) {
        AppUiHelpers.ConfirmDialog(
            stringResource(R.string.checkpoint_revert), stringResource(R.string.checkpoint_revert_changes), stringResource(R.string.checkpoint_revert),
            { revertAsk.value = false; viewModel.revertLatest() }, { revertAsk.value = false }, true,
        )
    }
}

private fun UiText.resolve(context: android.content.Context): String =
    app.ui.models.contextTextValue(this, context)
