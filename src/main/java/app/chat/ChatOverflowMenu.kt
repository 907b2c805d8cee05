package app.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.chat.ui.ChatExporter
import app.chat.ui.DropdownMenuItems
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.launch
import screen.ExportFormat

/**
 * The top bar's overflow menu ([open] by its More button): DropdownMenuItems with Export and Rename. Export, and the
 * /export command (the view model's exportRequested), asks for a file as the settings' export does and writes the open
 * chat to it as Markdown through ChatExporter, which tells the outcome in [snackbar].
 */
@Composable
fun ChatOverflowMenu(viewModel: ChatViewModel, snackbar: SnackbarHostState, open: MutableState<Boolean>, onRename: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("*/*")) { uri ->
        if (uri != null) scope.launch { ChatExporter(viewModel, ExportFormat.MARKDOWN, context, uri, snackbar).export() }
    }
    val export = { exportLauncher.launch(context.getString(R.string.share_sheet_title)) }
    val exportRequested = viewModel.exportRequested.collectAsState()
    LaunchedEffect(exportRequested.value) {
        if (exportRequested.value) {
            viewModel.clearExportRequest()
            export()
        }
    }
    Box {
        DropdownMenu(open.value, { open.value = false }) {
            DropdownMenuItems(false, {}, {}, {}, false, {}, {}, {}, export, onRename, open).invoke(this, currentComposer, 0)
        }
    }
}
