package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.provider.ReasoningLevel

/** The input card's content slot (MessageListContent): the input row, [ChatInputContent], with the bar's values in its order. */
class InputCardContent(
    val enabled: Boolean,
    val projectName: String?,
    val onOpenFiles: () -> Unit,
    val text: String?,
    val onTextChange: (String) -> Unit,
    val active: Boolean,
    val onStop: () -> Unit,
    val attachments: List<*>,
    val busy: Boolean,
    val onSend: () -> Unit,
    val reasoning: ReasoningLevel,
    val onReasoningChange: (String) -> Unit,
    val menuState: MutableState<Boolean>,
    val onAttachImage: () -> Unit,
    val onAttachFile: () -> Unit,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST") // the reasoning selector hands on a ReasoningLevel, as the view model's bound setReasoning takes it
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val body: @Composable () -> Unit = {
            ChatInputContent(
                enabled, projectName, onOpenFiles, text.orEmpty(), onTextChange, active, onStop, attachments as List<Any>, busy, onSend,
                reasoning, onReasoningChange as (Any) -> Unit, menuState, onAttachImage, onAttachFile,
            )
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
