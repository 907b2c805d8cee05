/*
 * Picks one dialog slot by kind: 0 draws the title, and any other value draws the body. invoke
 * builds a composable lambda and runs it with the given composer, so the preview fields are read
 * on each composition.
 */
package app.chat.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.ui.models.textValue
import com.quadavia.agent.R
import screen.FilePreview

/** The file preview dialog's slots: kind 0 the title (the file's path), kind 1 the body (spinner, error, binary note or the text). */
class FilePreviewContent(
    private val preview: FilePreview,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * Covers the cast of the body lambda to Function2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Built as a composable lambda, then invoked through Function2 with the composer and 0.
        val body: @Composable () -> Unit = {
            if (kind == 0) {
                Text(preview.path, style = MaterialTheme.typography.titleSmall)
            } else {
                // Copied to a local so the null check below smart-casts it for textValue.
                val error = preview.error
                // Branch order sets priority: loading beats error, and error beats binary; for
                // example, loading with an error set shows only the spinner.
                when {
                    preview.loading -> CircularProgressIndicator()
                    error != null -> Text(textValue(error, currentComposer), color = MaterialTheme.colorScheme.error)
                    // A binary preview shows the files_too_large text instead of content; null
                    // content in the last branch shows an empty string.
                    preview.binary -> Text(stringResource(R.string.files_too_large))
                    else -> Text(
                        preview.content.orEmpty(),
                        Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState()),
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
