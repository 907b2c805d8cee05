/*
 * Renders one message in one of two ways: as a padded column of attachment previews followed by
 * its selectable text, or, when result is 0, as the styled text alone. The column branch calls
 * itself with result 0 to draw the text, so the recursion never goes deeper than one level.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.AttachmentPreview
import app.provider.Message

@Composable
internal fun MessageContentLambda(result: Int, error: Message) {
    if (result != 0) {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            for (attachment in error.attachments) {
                AttachmentPreview(attachment = attachment)
            }
            // Blank content skips the text, so a message with only attachments shows only the
            // previews.
            if (!error.content.isBlank()) {
                SelectionContainer {
                    MessageContentLambda(result = 0, error = error)
                }
            }
        }
    } else {
        Text(
            text = error.content,
            modifier = Modifier.then(Modifier.padding(3.dp, 1.dp)),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
