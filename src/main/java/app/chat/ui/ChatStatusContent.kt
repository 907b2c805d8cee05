/*
 * Renders a dialog confirm button gated on two text states, and a model row with name, id, action
 * buttons and wrapped tags. The confirm button reads both MutableState fields at click time and
 * passes them, after value, to content. The row takes a ModelWithProvider and routes its icon
 * buttons to the content, secondaryContent and primaryContent callbacks. The visible flag drives
 * both the animation and the star icon.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.models.screen.ComposableSlots
import app.models.screen.StarIconContent
import app.provider.ModelSource
import app.provider.ModelWithProvider
import app.ui.animation.AnimatedIcon
import app.ui.util.rememberAnimationResource

/**
 * Confirm button of a dialog; enabled only when both fields hold text and nothing is in progress.
 */
@Composable
fun ConfirmButtonContent(
    content: (String, String, String) -> Unit,
    value: String,
    visible: Boolean,
    secondaryContent: MutableState<String>,
    primaryContent: MutableState<String>
) {
    // Keyed only on content and value. The two MutableStates are read inside the lambda, so a
    // click sends their current text even if it changed after the last recomposition. The argument
    // order is value, secondaryContent, primaryContent.
    val onClick = remember(content, value) {
        { content(value, secondaryContent.value, primaryContent.value) }
    }
    TextButton(
        onClick = onClick,
        enabled = secondaryContent.value.isNotBlank() && primaryContent.value.isNotBlank() && !visible,
        content = ChatDialogLiterals.confirmLabel
    )
}

/**
 * Row for a single model with its action buttons and a flow of details below.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChatStatusContent(
    visible: Boolean,
    content: () -> Unit,
    value: ModelWithProvider,
    secondaryContent: () -> Unit,
    primaryContent: () -> Unit
) {
    val model = value.model
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column whatever room the 30dp buttons leave. Single-line
            // ellipsis stops a long name or id from pushing the buttons off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = model.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = model.id,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontFamily = FontFamily.Monospace,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // When visible is true, a playing animation from a fixed resource appears beside the
            // star, and the same flag is passed to StarIconContent.
            if (visible) {
                AnimatedIcon(rememberAnimationResource(2131558672), isPlaying = true)
            }
            IconButton(onClick = content, modifier = Modifier.size(30.dp)) {
                StarIconContent(visible)
            }
            // Only manually added models get this action
            if (model.source == ModelSource.MANUAL) {
                IconButton(
                    onClick = secondaryContent,
                    modifier = Modifier.size(30.dp),
                    content = ComposableSlots.manualActionIcon
                )
            }
            // Unlike the manual-only button above, this button is shown for every model and calls
            // primaryContent.
            IconButton(
                onClick = primaryContent,
                modifier = Modifier.size(30.dp),
                content = ComposableSlots.trailingActionIcon
            )
        }
        // Tags wrap onto new lines when they overflow the width. ModelTags receives the whole
        // ModelWithProvider, not just the model.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            ModelTags(value)
        }
    }
}
