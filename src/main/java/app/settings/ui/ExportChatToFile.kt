/*
 * Exports the current chat in the chosen format, writes it as UTF-8 to the given document URI and
 * shows a snackbar for either success or failure.
 */
package app.settings.ui

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import screen.ExportFormat
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel

internal suspend fun exportChatToFile(
    viewModel: ChatViewModel,
    exportOptions: ExportFormat,
    context: Context,
    uri: Uri,
    snackbarHostState: SnackbarHostState
) {
    runCatching {
        viewModel.exportCurrent(exportOptions)
    }.mapCatching { content ->
        context.contentResolver.openOutputStream(uri)?.use { output ->
            output.write(content.toByteArray(Charsets.UTF_8))
        } ?: error("Unable to open export target")
    }.onFailure {
        // Runs when the export throws, when the write throws, or when openOutputStream returns
        // null, which error turns into a failure.
        snackbarHostState.showSnackbar(context.getString(R.string.export_error))
    }.onSuccess {
        snackbarHostState.showSnackbar(context.getString(R.string.export_success))
    }
}
