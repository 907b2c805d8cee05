package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.quadavia.agent.R

/** Shared composable slots of the chat dialogs, for compiled-form callers. */
object ChatComposableSingletons {
    private val projectTitle: @Composable () -> Unit = { Text(stringResource(R.string.project_new)) }

    /** Title of the new-project dialog. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val projectDialogTitle = projectTitle as Function2<Composer, Int, Unit>
}
