package app.ui.compose

import androidx.compose.runtime.Composable
import app.chat.components.BooleanContent

/** Chat pieces that the tool card names through this holder. */
object ChatComposables {
    /** The tool call's state mark (the message row's [BooleanContent]). */
    @Composable
    fun ToolStatusRow(status: Boolean, error: Boolean, output: Boolean?) = BooleanContent(status, error, output)
}
