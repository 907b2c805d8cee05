package app.settings.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Click actions over a settings screen's dialog flag (the settings rows name it SettingsClickHandler): each kind opens
 * the dialog its flag guards, 2 the assistant model's, 9 (the clear-all-data row) its confirm dialog, 10 the theme's,
 * 11 the language's, 12 the Termux setup and 13 the tool permissions'. state must be a MutableState holding a Boolean.
 */
class MutableStateAction(private val state: State<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Boolean>).value = true
    }
}
