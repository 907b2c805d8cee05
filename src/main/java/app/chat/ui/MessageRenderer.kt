/*
 * Provides two small composables: a project row showing an icon, the name and root path, and a
 * trailing action button, plus a text button that marks selection by font weight. In both, the
 * selected flag only changes styling, and clicks go straight to caller-supplied callbacks.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.provider.Project

// Project entry: icon, two-line title/subtitle and a trailing action button
@Composable
internal fun ProjectRow(
    selected: Boolean,
    onActionClick: () -> Unit,
    project: Project,
) {
    Row(
        modifier = Modifier.padding(start = 12.dp, top = 7.dp, end = 4.dp, bottom = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Outlined.Folder,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (selected) {
                MaterialTheme.colorScheme.onSecondaryContainer
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            },
        )
        // A weight of 1f gives the text column all width left between the icon and the button, so
        // long names are ellipsized instead of pushing the button off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = project.name,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The root path is cut to a single line at its end, so the tail of a long path is what
            // gets hidden.
            Text(
                text = project.rootPath,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // This button is the row's only click target; the Row itself has no click handler.
        IconButton(
            onClick = onActionClick,
            modifier = Modifier.size(30.dp),
        ) {
            Icon(Icons.Default.MoreVert, contentDescription = null)
        }
    }
}

/**
 * Clicking does not flip selected here; the caller must pass the new value back for the weight to
 * change.
 */
@Composable
internal fun ToggleTextButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick) {
        Text(
            text = label,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}
