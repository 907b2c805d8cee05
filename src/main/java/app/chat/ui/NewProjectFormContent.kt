/*
 * Draws the new-project form inside the caller's composer: a hint, a folder-pick button, the
 * picked folder, editable name and path fields, and an access button when the path needs one. The
 * two text fields read and write the caller's nameState and pathState, so whoever owns those
 * states sees each keystroke. Clicks go straight back through onPickFolder and onGrantAllFiles;
 * nothing is stored here.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R

/**
 * The new-project dialog's fields: folder picker (with the picked folder), name and path, and the
 * all-files access button while the path needs it.
 */
class NewProjectFormContent(
    private val onPickFolder: () -> Unit,
    private val folderLabel: String?,
    private val folderPath: String?,
    private val defaultName: String?,
    private val needsAllFilesAccess: Boolean,
    private val onGrantAllFiles: () -> Unit,
    private val nameState: MutableState<Any?>,
    private val pathState: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    /**
     * Both states are typed Any?, so each field casts its value to String; each state must already
     * hold a String, or composing the field throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The body lambda is built on each invoke and run right away against the composer the
        // caller passed in.
        val body: @Composable () -> Unit = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(stringResource(R.string.project_dialog_hint), style = MaterialTheme.typography.bodySmall)
                OutlinedButton(onClick = onPickFolder, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.project_folder_pick))
                }
                // The selected-folder line shows only once a folder label exists; it prefers the
                // full path, so label "Docs" with a null path shows "Docs", while a known path
                // replaces the label.
                if (folderLabel != null) {
                    Text(stringResource(R.string.project_folder_selected, folderPath ?: folderLabel), style = MaterialTheme.typography.labelSmall)
                }
                // The placeholder is the suggested defaultName when one is given, else the generic
                // hint; it only shows while the field is empty.
                OutlinedTextField(
                    value = nameState.value as String,
                    onValueChange = { nameState.value = it },
                    label = { Text(stringResource(R.string.project_name)) },
                    placeholder = { Text(defaultName ?: stringResource(R.string.project_name_hint)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = pathState.value as String,
                    onValueChange = { pathState.value = it },
                    label = { Text(stringResource(R.string.project_path)) },
                    placeholder = { Text(stringResource(R.string.project_path_hint)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Shown only while the caller says the path needs all-files access; the click is
                // handed to onGrantAllFiles and changes no state here.
                if (needsAllFilesAccess) {
                    TextButton(onClick = onGrantAllFiles) { Text(stringResource(R.string.settings_storage_access)) }
                }
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
