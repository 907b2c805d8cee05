package components

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What an upload row's dialog can show: nothing yet, or the loaded text. */
sealed interface UploadState

data object UploadIdle : UploadState

data class UploadDone(val text: String) : UploadState

/**
 * Loads the text the upload row's dialog shows: the uploaded file's text, or the upload's status
 * and detail when the file can't be read.
 */
suspend fun loadUploadState(context: Context, path: String, status: String, detail: String): UploadState =
    withContext(Dispatchers.IO) {
        UploadDone(runCatching { File(path).readText() }.getOrElse { "$status\n$detail" })
    }
