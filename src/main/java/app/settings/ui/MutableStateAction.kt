package app.settings.ui

import androidx.compose.runtime.MutableState

/**
 * Click actions over a settings screen's dialog flag, chosen by kind; 9 (the clear-all-data row) opens its confirm
 * dialog. state must hold a Boolean.
 */
class MutableStateAction(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            9 -> (state as MutableState<Boolean>).value = true
        }
    }
}
