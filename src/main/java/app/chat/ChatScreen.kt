/*
 * Puts together the chat screen and keeps the state that its parts share. Remembered MutableState
 * flags and texts held here open each dialog and sheet. The top bar, the drawer body and the input
 * bar set them, and the dialogs composed after the drawer clear them on confirm or dismiss. The
 * view model's flows are collected here and passed on as State objects, so the drawer body reads
 * their current values without being rebuilt. Confirmed actions go straight to view model calls
 * such as rename, delete, compact or revert. The second ChatScreen only reorders its arguments and
 * gives each link an empty default.
 */
package app.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import app.chat.ui.ChatInputCallback
import app.chat.ui.ChatNotices
import app.chat.ui.ChatScreenBody
import app.project.projectDirectory
import app.provider.Project
import app.provider.Session
import app.ui.models.newProjectDialog
import app.ui.util.AppUiHelpers
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.launch
import screens.allFilesAccessIntent
import screens.hasFileAccess

/**
 * The chat screen: the drawer (ChatScreenBody: chats, search, projects, settings) around a Scaffold with the top bar
 * (drawer button, title, ChatTopBarActions), the notices (ChatNotices), the message list (ChatMessageList) and the input bar (ChatInputBar, which
 * also shows the view model's notices and errors in the snackbar); the sheets (ChatSheets) and the new-project, rename
 * and confirm dialogs. [onOpenSettings] is the drawer's settings entry, [onOpenProviders] the model picker's
 * manage-providers action.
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
    // Runs the drawer's open animation from the top bar's menu button, and is passed to the drawer
    // body for its own launches.
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Remembered so one host lives across recompositions; the overflow menu and the input bar post
    // to it, and the Scaffold's SnackbarHost shows it.
    val snackbar = remember { SnackbarHostState() }
    // These are kept as State objects rather than read by delegation, so the drawer body created
    // below reads their current values at each use.
    val sessions = viewModel.filteredSessions.collectAsState()
    val projects = viewModel.projects.collectAsState()
    val activeProject = viewModel.activeProject.collectAsState()
    val query = viewModel.searchQuery.collectAsState()
    val serverRole = viewModel.serverRole.collectAsState()
    // With no session open, the title falls back to the new-chat string, the rename handlers set
    // renaming to null so no dialog opens, and Save skips the rename.
    val session by viewModel.currentSession.collectAsState()
    // The drawer's dialog states (ChatScreenBody's filter/sort/pinned/rename: the new-project dialog's fields) and
    // the chat or project to delete.
    val newProject = remember { mutableStateOf(false) }
    // These three are filled together by the new-project folder picker below and passed to the
    // drawer body along with the newProject flag.
    val newProjectName = remember { mutableStateOf<String?>(null) }
    val newProjectPath = remember { mutableStateOf<String?>(null) }
    val newProjectUri = remember { mutableStateOf<String?>(null) }
    // Holds either a Session or a Project; the when at the end shows the matching confirm dialog,
    // and any other value shows nothing.
    val toDelete = remember { mutableStateOf<Any?>(null) }
    // Null keeps the rename dialog closed; otherwise it is the text being edited, seeded with the
    // current session title.
    val renaming = remember { mutableStateOf<String?>(null) }
    // compactAsk and revertAsk open confirm dialogs. The top bar also gets compactNow and
    // revertLatest directly, so it has actions that run without asking.
    val compactAsk = remember { mutableStateOf(false) }
    val revertAsk = remember { mutableStateOf(false) }
    // Set by both the top bar and the input bar, each of which also loads the project files;
    // ChatSheets clears it when the browser closes.
    val filesSheet = remember { mutableStateOf(false) }
    // Opens ChatOverflowMenu: the top bar's More handler sets it, and the menu's dismiss clears
    // it.
    val menu = remember { mutableStateOf(false) }
    val draft = remember { mutableStateOf("") } // the input bar's text, which the empty chat's slash chips fill
    // Picks a new folder for the active project from the top bar; a cancelled pick returns null
    // and changes nothing.
    val folderLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { it?.let { uri -> viewModel.updateProjectFolder(uri.toString()) } }

    // Keyed on these four only. The remaining arguments are state holders whose values the body
    // reads itself, so changes in them do not rebuild it.
    val drawer = remember(viewModel, scope, drawerState, onOpenSettings) {
        ChatScreenBody(
            viewModel, scope, drawerState, onOpenSettings, sessions, projects, activeProject, query,
            newProjectName, newProjectPath, newProjectUri, newProject, toDelete, serverRole,
        )
    }
    // The remembered drawer body is invoked with the current composer and a changed mask of 0.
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
                            { menu.value = true }, currentComposer, 0,
                        )
                        ChatOverflowMenu(viewModel, snackbar, menu) { renaming.value = session?.title }
                    },
                )
            },
            snackbarHost = { SnackbarHost(snackbar) },
        ) { padding ->
            Column(Modifier.fillMaxSize().padding(padding)) {
                ChatNotices(viewModel)
                // weight(1f) gives the list all the height left after the notices and the input
                // bar. The suggestion callback is remembered per view model, so the list receives
                // the same object on each recomposition.
                ChatMessageList(viewModel, Modifier.weight(1f), remember(viewModel) { ChatInputCallback(viewModel, draft, 0) })
                // Shares draft with the suggestion callback above, so a chip's text appears in the
                // bar; its files action opens the same sheet as the top bar's.
                ChatInputBar(viewModel, snackbar, { filesSheet.value = true; viewModel.loadProjectFiles() }, onOpenProviders, draft)
            }
        }
    }
    // Composed outside the drawer and the Scaffold; it reads filesSheet, the pending permission
    // and the file preview itself.
    ChatSheets(viewModel, filesSheet)

    // The new-project dialog (opened from the drawer, which clears its fields): a picked folder fills its path and name.
    val context = LocalContext.current
    // Kept apart from folderLauncher above: this one only fills the new-project dialog's fields
    // and changes no existing project.
    val projectFolderLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            // The URI is always stored, while path and name become null when projectDirectory
            // finds no folder for it.
            val folder = projectDirectory(context, uri.toString())
            newProjectUri.value = uri.toString()
            newProjectPath.value = folder?.absolutePath
            newProjectName.value = folder?.name
        }
    }
    // The dialog's create action closes it before calling createProject; cancel only closes it.
    if (newProject.value) {
        newProjectDialog(
            hasFileAccess(context), newProjectName.value, newProjectUri.value, newProjectPath.value, { projectFolderLauncher.launch(null) },
            { context.startActivity(allFilesAccessIntent(context)) },
            { name: String, path: String, safUri: String? -> newProject.value = false; viewModel.createProject(name, path, safUri) },
            { newProject.value = false }, currentComposer, 0,
        )
    }
    // The let binds this composition's text. Save renames the open session with it and then closes
    // the dialog; typing writes back into renaming.
    renaming.value?.let { title ->
        AlertDialog(
            onDismissRequest = { renaming.value = null },
            confirmButton = {
                TextButton(onClick = { session?.let { viewModel.renameSession(it.id, title) }; renaming.value = null }) {
                    Text(stringResource(R.string.common_save))
                }
            },
            dismissButton = { TextButton(onClick = { renaming.value = null }) { Text(stringResource(R.string.common_cancel)) } },
            title = { Text(stringResource(R.string.chat_rename)) },
            text = { OutlinedTextField(title, { renaming.value = it }, singleLine = true) },
        )
    }

    // target is a local copy, so each confirm handler can clear toDelete first and still pass the
    // captured session id or project.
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
    // Confirm clears the flag before compactNow, so the dialog leaves on the next recomposition;
    // dismiss only clears it.
    if (compactAsk.value) {
        AppUiHelpers.ConfirmDialog(
            stringResource(R.string.chat_compact), stringResource(R.string.chat_compact_text), stringResource(R.string.confirm),
            { compactAsk.value = false; viewModel.compactNow() }, { compactAsk.value = false }, false,
        )
    }
    // Same pattern as compaction: the flag is cleared, then revertLatest runs, and cancel only
    // clears it.
    if (revertAsk.value) {
        AppUiHelpers.ConfirmDialog(
            stringResource(R.string.checkpoint_revert), stringResource(R.string.checkpoint_revert_changes), stringResource(R.string.checkpoint_revert),
            { revertAsk.value = false; viewModel.revertLatest() }, { revertAsk.value = false }, true,
        )
    }
}

/** The form the root in UiHelpersKt calls: the view model first, the links by name. */
@Composable
fun ChatScreen(
    viewModel: ChatViewModel,
    onOpenProviders: () -> Unit = {},
    onOpenSettings: () -> Unit = {},
    onOpenModels: () -> Unit = {},
    onOpenLicense: () -> Unit = {},
) = ChatScreen(onOpenSettings, onOpenProviders, onOpenModels, onOpenLicense, viewModel)
