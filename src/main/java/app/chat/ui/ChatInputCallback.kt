/*
 * Dispatches one callback by kind: kind 0 takes the argument as draft text and pushes it to both
 * the compose state and the view model.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import engine.SlashCommand
import com.quadavia.agent.ui.chat.ChatViewModel

class ChatInputCallback(
    private val model: ChatViewModel,
    private val draft: MutableState<String>,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val it = p1 as String
                draft.value = it
                model.onDraftChanged(it)
            }

            else -> {
                val cmd = p1 as SlashCommand
                // Any other kind clears the draft first, then runs the command by name, e.g.
                // "help" runs "/help".
                draft.value = ""
                model.onDraftChanged("")
                model.runSlashCommand("/${cmd.name}")
            }
        }
    }
}
