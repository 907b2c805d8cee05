package app.chat

import agent.PermissionDecision
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.chat.ui.ProjectFile
import app.ui.models.fileBrowserSheet
import app.ui.models.filePreviewDialog
import app.ui.models.permissionSheet
import com.quadavia.agent.ui.chat.ChatViewModel
import screens.allFilesAccessIntent

/**
 * The chat's sheets: the permission sheet while the open chat has a pending request (allow once, for the session,
 * deny), the project's file browser while [filesSheet] is set (refresh, all-files access and folder pick on an
 * error, a tap previews the file) and the preview dialog of the file opened.
 */
@Composable
fun ChatSheets(viewModel: ChatViewModel, filesSheet: MutableState<Boolean>) {
    val context = LocalContext.current
    val pending by viewModel.pendingPermission.collectAsState()
    val project by viewModel.activeProject.collectAsState()
    val files by viewModel.projectFiles.collectAsState()
    val loading by viewModel.projectFilesLoading.collectAsState()
    val error by viewModel.projectFilesError.collectAsState()
    val changedPaths by viewModel.changedPaths.collectAsState()
    val preview by viewModel.filePreview.collectAsState()
    val folderLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { it?.let { uri -> viewModel.updateProjectFolder(uri.toString()) } }

    permissionSheet(pending, { decision: PermissionDecision -> viewModel.resolvePermission(decision) }, viewModel::denyPermission, currentComposer, 0)
    if (filesSheet.value) {
        fileBrowserSheet(
            project, files.map { ProjectFile(it.ref.path, it.isDirectory, it.size) }, loading, error, changedPaths,
            viewModel::loadProjectFiles, { path: String -> viewModel.previewFile(path) }, { filesSheet.value = false },
            { context.startActivity(allFilesAccessIntent(context)) }, { folderLauncher.launch(null) }, currentComposer, 0,
        )
    }
    filePreviewDialog(preview, viewModel::closePreview, currentComposer, 0)
}
