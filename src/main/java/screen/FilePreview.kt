package screen

import app.ui.models.UiText

/** A project file opened in the preview panel: loading, then its text, or binary, or an error. */
data class FilePreview(
    val path: String,
    val loading: Boolean,
    val binary: Boolean = false,
    val content: String? = null,
    val truncated: Boolean = false,
    val error: UiText? = null,
)
