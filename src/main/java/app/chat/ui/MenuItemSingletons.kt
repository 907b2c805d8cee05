/*
 * Creates each label once, when the object initialises, as a composable that shows one string
 * resource. Callers then reuse the same lambda instance on every composition.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.quadavia.agent.R

/** The labels of the chat's overflow menu (DropdownMenuItems), for its compiled-form calls. */
object MenuItemSingletons {
    @Suppress("UNCHECKED_CAST")
    private fun label(id: Int): Function2<Composer, Int, Unit> {
        // The string is looked up when the label composes, so it follows the current
        // configuration.
        val text: @Composable () -> Unit = { Text(stringResource(id)) }
        return text as Function2<Composer, Int, Unit>
    }

    val editLabel = label(R.string.common_edit)
    val copyLabel = label(R.string.message_copy)
    val deleteLabel = label(R.string.common_delete)
    val shareLabel = label(R.string.share_sheet_title)
    val archiveLabel = label(R.string.chat_archive)
    val restoreLabel = label(R.string.chat_restore)
    val exportLabel = label(R.string.chat_export)
    val renameLabel = label(R.string.chat_rename)
}
