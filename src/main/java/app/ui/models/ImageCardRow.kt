/*
 * Shows an image referenced from chat markdown, loading it off the main thread and drawing one of
 * three states. The load starts again whenever the source or either project location changes. Any
 * exception during the load becomes the failure text.
 */
package app.ui.models

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chat.ui.ImageBitmapLoader
import app.chat.ui.ImageLoadFailed
import app.chat.ui.ImageLoadState
import app.chat.ui.ImageLoading
import app.chat.ui.ReadyState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A markdown image in a message: loaded through [ImageBitmapLoader] (web, content URI, or a path in the project at
 * [projectPath] / the SAF tree [projectUri]); a spinner while loading, the error text if it fails. Called by
 * compiled-form Kotlin with its composer.
 */
fun ImageCardRow(alt: String, source: String, projectPath: String, projectUri: String, composer: Composer, changed: Int) {
    // produceState starts at ImageLoading and restarts its block when source, projectPath or
    // projectUri changes, so a new source shows the spinner again.
    val body: @Composable () -> Unit = {
        val context = LocalContext.current
        val state by produceState<ImageLoadState>(ImageLoading, source, projectPath, projectUri) {
            // runCatching turns any thrown exception into ImageLoadFailed with its message, or alt
            // when the message is null. A null result from load also fails, with alt as the text.
            value = runCatching {
                withContext(Dispatchers.IO) {
                    // Empty strings stand for no project path or tree, so they reach the loader as
                    // null.
                    ImageBitmapLoader(context, source, projectPath.ifEmpty { null }, projectUri.ifEmpty { null }).load()
                }
            }.fold({ if (it == null) ImageLoadFailed(alt) else ReadyState(it.bitmap.asImageBitmap()) },
                { ImageLoadFailed(it.message ?: alt) })
        }
        when (val s = state) {
            is ReadyState -> Image(s.bitmap, alt, Modifier.fillMaxWidth().heightIn(max = 420.dp))
            is ImageLoadFailed -> Text(s.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            else -> CircularProgressIndicator(Modifier.padding(8.dp).size(28.dp))
        }
    }
    // The composable block runs directly with the caller's composer and 0 as its flags; changed is
    // not passed on.
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(composer, 0)
}
