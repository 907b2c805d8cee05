/*
 * Exports the view model's current chat in the chosen format to the given content URI, then
 * reports the outcome through a snackbar with either a ready or a failed message.
 */
package app.chat.ui

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel
import screen.ExportFormat

class ChatExporter(
    private val viewModel: ChatViewModel,
    private val target: ExportFormat,
    private val context: Context,
    private val uri: Uri,
    private val snackbar: SnackbarHostState
) {
    suspend fun export() {
        val result = runCatching {
            val exported = viewModel.exportCurrent(target)
            // A null stream from the resolver becomes an exception, so it reaches the same failure
            // snackbar as a failed export or write.
            context.contentResolver.openOutputStream(uri)?.use { stream ->
                stream.write(exported.toByteArray())
            } ?: throw IllegalStateException("Unable to open export target")
        }
        if (result.isSuccess) {
            snackbar.showSnackbar(context.getString(R.string.export_ready))
        }
        if (result.isFailure) {
            snackbar.showSnackbar(context.getString(R.string.export_failed))
        }
    }
}
