/*
 * Loads a preview of one project file into the view model's preview state by resolving the project
 * folder, checking the file's size, reading its bytes and choosing text or binary. Any failure
 * except cancellation is stored as a preview carrying an error.
 */
package app.chat.ui

import app.provider.Project
import app.ui.models.MessageResource
import com.quadavia.agent.ui.chat.ChatViewModel
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.text.Charsets

class FilePreviewLoader(
    private val viewModel: ChatViewModel,
    private val project: Project,
    private val filePath: String
) {
    suspend fun load() {
        runCatching {
            val workspace = viewModel.workspaceProvider.resolveProjectFolder(project)
            val file = workspace.resolveFile(filePath)
            // Missing metadata becomes an IOException, which the failure handler turns into a
            // message through errorMessage.
            val size = workspace.fileSystem.meta(file)?.size ?: throw IOException("File not found")
            if (size > 256000L) throw ChatIoException("Preview too large")

            // Reads at most 256000 bytes of the file
            val bytes = workspace.fileSystem.readLong(file, 256000L)
            val binary = viewModel.isBinary(bytes)

            FilePreviewState(
                path = filePath,
                text = if (binary) null else bytes.toString(Charsets.UTF_8),
                binary = binary,
                truncated = size > 256000L
            )
        }.onSuccess { preview ->
            viewModel._filePreview.value = preview
        }.onFailure { e ->
            if (e is CancellationException) throw e
            // A ChatIoException, thrown here for files over 256000 bytes, maps to a fixed message
            // resource; any other error goes through errorMessage.
            viewModel._filePreview.value = FilePreviewState(
                path = filePath,
                error = if (e is ChatIoException) MessageResource(2131558571) else viewModel.errorMessage(e)
            )
        }
    }
}
