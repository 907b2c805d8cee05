/*
 * Implements the column-scoped slot as a plain three-argument function: invoke builds one
 * composable lambda from the constructor values and runs it at once with the given composer. The
 * ColumnScope and the incoming changed flags are not used. All display state (loading, error,
 * files, changed paths) is fixed at construction, so a new instance is needed to show new values.
 * Clicks go straight back out through the stored callbacks, and no state is kept here.
 */
package app.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.provider.Project
import app.ui.models.UiText
import app.ui.models.fileRow
import app.ui.models.textValue
import com.quadavia.agent.R

/**
 * The project file sheet's body: header with refresh and close, the project, then a progress bar,
 * the error with its two actions (all-files access, pick folder), the empty text or one [fileRow]
 * per file (changed paths marked); a file row passes its path to [onOpenFile].
 */
class FileBrowserContent(
    private val onClose: () -> Unit,
    private val project: Project?,
    private val loading: Boolean,
    private val error: UiText?,
    private val files: List<*>,
    private val changedPaths: Set<*>,
    private val onOpenFile: Function1<*, Unit>,
    private val onRefresh: () -> Unit,
    private val onSecondaryAction: (() -> Unit)?,
    private val onTertiaryAction: (() -> Unit)?,
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Covers the unchecked casts of onOpenFile, files and the body lambda below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The cast only checks that onOpenFile is a Function1, so a callback taking something
        // other than a String fails only when a row is tapped.
        val open = onOpenFile as (String) -> Unit
        // The lambda is invoked through Function2 with the composer and 0, which stands in for
        // calling a composable directly.
        val body: @Composable () -> Unit = {
            Row(Modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.files_title), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                // Refresh is disabled while loading, so this button cannot start a second load on
                // top of a running one.
                IconButton(onClick = onRefresh, enabled = !loading) { Icon(Icons.Outlined.Refresh, stringResource(R.string.common_refresh)) }
                IconButton(onClick = onClose) { Icon(Icons.Outlined.Close, stringResource(R.string.common_close)) }
            }
            if (project == null) {
                Text(stringResource(R.string.files_no_project), Modifier.padding(20.dp, 16.dp))
            } else {
                Text(project.rootPath, Modifier.padding(horizontal = 20.dp), style = MaterialTheme.typography.labelSmall)
                // The bar sits above whichever branch follows, so loading with files already
                // listed shows both the bar and the list.
                if (loading) {
                    LinearProgressIndicator(Modifier.fillMaxWidth().padding(20.dp, 8.dp))
                }
                // An error takes precedence over the file list, so a non-empty list is hidden
                // while an error is set.
                if (error != null) {
                    Text(textValue(error, currentComposer), Modifier.padding(20.dp, 16.dp), color = MaterialTheme.colorScheme.error)
                    Row(Modifier.padding(horizontal = 20.dp)) {
                        // Each action button appears only when its callback is non-null; with both
                        // null the row is empty.
                        onSecondaryAction?.let { TextButton(onClick = it) { Text(stringResource(R.string.settings_storage_access)) } }
                        onTertiaryAction?.let { TextButton(onClick = it) { Text(stringResource(R.string.project_folder_pick)) } }
                    }
                } else if (files.isEmpty() && !loading) {
                    // The empty text needs both no files and no load running; an empty list while
                    // loading falls to the LazyColumn branch and draws no rows.
                    Text(stringResource(R.string.files_empty), Modifier.padding(20.dp, 16.dp))
                } else {
                    // The list is capped at 500dp, and any longer list scrolls inside that height.
                    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 500.dp)) {
                        // Rows are keyed by path, so two files with the same path break the
                        // LazyColumn's unique-key rule; a row is marked changed when its path is
                        // in changedPaths.
                        items(files as List<ProjectFile>, key = { it.path }) { file ->
                            fileRow(file, file.path in changedPaths, { open(file.path) }, currentComposer, 0)
                        }
                    }
                }
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
