/*
 * Shows the current reasoning level as a fading text item that, when enabled, opens a dropdown
 * listing every ReasoningLevel entry by its label. Choosing an entry closes the menu first and
 * then hands the entry to onSelect. Dismissing the menu only closes it.
 */
package app.ui.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chat.ui.FadingTextItem
import app.provider.ReasoningLevel
import app.ui.models.reasoningLevelLabel

/** The input row's reasoning level: its label opens a menu of the levels, and a pick passes the [ReasoningLevel] on. */
@Composable
fun ReasoningSelector(level: ReasoningLevel, enabled: Boolean, onSelect: (Any) -> Unit) {
    // Remembered across recompositions, so the menu stays open while the row redraws, and it
    // starts closed whenever the selector enters composition.
    val open = remember { mutableStateOf(false) }
    Box {
        Box(Modifier.clickable(enabled = enabled) { open.value = true }) {
            FadingTextItem(level, MaterialTheme.colorScheme.onSurfaceVariant, enabled)
        }
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            // Iterates the enum in declaration order, so the menu lists the levels in the order
            // ReasoningLevel declares them.
            for (entry in ReasoningLevel.entries) {
                DropdownMenuItem(text = { Text(reasoningLevelLabel(entry)) }, onClick = {
                    open.value = false
                    onSelect(entry)
                })
            }
        }
    }
}
