package app.chat.ui

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The input row's attach menu: an image or a file; each item closes the menu ([menu]) before it runs. */
@Composable
fun ChatMenuItems(onAttachImage: () -> Unit, onAttachFile: () -> Unit, menu: MutableState<Boolean>) {
    DropdownMenuItem(text = { Text("Attach image") }, onClick = {
        menu.value = false
        onAttachImage()
    })
    DropdownMenuItem(text = { Text("Attach file") }, onClick = {
        menu.value = false
        onAttachFile()
    })
}
