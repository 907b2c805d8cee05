/*
 * Runs one of several chat-screen click handlers, chosen by a kind code fixed at construction.
 * Each constructor stores its arguments in five untyped slots and erases their generic types, and
 * invoke casts them back for the chosen kind. The three typed constructors fix kinds 0, 1 and 5.
 * The five-argument constructor lets the caller pick any kind, so kinds 2 to 4 rely on that caller
 * passing matching types. Handlers write results back into the MutableState objects they were
 * given, and a kind whose arguments have the wrong types fails with a ClassCastException only when
 * clicked.
 */
package app.chat.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.process.TermuxCommandRunner
import app.settings.ui.TermuxCheckAction
import app.provider.Message
import app.provider.Session
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import screen.ExportFormat

// Click handlers of the chat screen; [kind] selects which one runs.
@Suppress("UNCHECKED_CAST")
class ChatActions private constructor(
    private val kind: Int,
    private val sessionState: MutableState<Any?>,
    private val titleState: MutableState<Any?>,
    private val loadingState: Any,
    private val target: Any
) : () -> Unit {

    /**
     * Kind 0 renames the selected session to the text in titleState and then clears the loading
     * flag.
     */
    constructor(
        sessionState: MutableState<Session?>,
        titleState: MutableState<String?>,
        loadingState: MutableState<Boolean>,
        target: ChatViewModel
    ) : this(
        0,
        sessionState as MutableState<Any?>,
        titleState as MutableState<Any?>,
        loadingState,
        target
    )

    /**
     * Kind 1 takes a nullable Boolean state here so that invoke can reset it to null rather than
     * false.
     */
    constructor(
        sessionState: MutableState<Session?>,
        titleState: MutableState<String?>,
        loadingState: MutableState<Boolean?>,
        target: MutableState<Boolean>
    ) : this(
        1,
        sessionState as MutableState<Any?>,
        titleState as MutableState<Any?>,
        loadingState,
        target
    )

    /**
     * The caller supplies the kind, and the parameter order differs from the private constructor;
     * kinds 2 to 4 are reachable only through this overload.
     */
    constructor(
        target: Any,
        loadingState: Any,
        sessionState: MutableState<*>,
        titleState: MutableState<*>,
        kind: Int
    ) : this(
        kind,
        sessionState as MutableState<Any?>,
        titleState as MutableState<Any?>,
        loadingState,
        target
    )

    /**
     * Kind 5 reuses the sessionState slot for a Boolean waiting flag and the loadingState slot for
     * the command runner.
     */
    constructor(
        target: CoroutineScope,
        sessionState: MutableState<Boolean>,
        loadingState: TermuxCommandRunner,
        titleState: MutableState<*>
    ) : this(
        5,
        sessionState as MutableState<Any?>,
        titleState as MutableState<Any?>,
        loadingState,
        target
    )

    override fun invoke() {
        when (kind) {
            0 -> {
                // The rename is skipped when no session is selected, but the flag is cleared
                // either way; titleState must hold a non-null String whenever a session is
                // present.
                val session = sessionState.value as Session?
                if (session != null) {
                    (target as ChatViewModel).renameSession(session.id, titleState.value as String)
                }
                (loadingState as MutableState<Boolean>).value = false
            }
            1 -> {
                // Kind 1 resets all three states and then sets the target flag to true.
                sessionState.value = null
                titleState.value = null
                (loadingState as MutableState<Any?>).value = null
                (target as MutableState<Boolean>).value = true
            }
            // Passes both state values and the fixed string from the loadingState slot to a
            // three-argument callback.
            2 -> (target as (String?, String?, String) -> Unit)(
                sessionState.value as String?,
                titleState.value as String?,
                loadingState as String
            )
            3 -> {
                // A blank or whitespace-only text skips the save and leaves titleState unchanged.
                if (!(sessionState.value as String).isBlank()) {
                    val message = loadingState as Message
                    val body = sessionState.value as String
                    (target as (String, String) -> Unit).invoke(message.id, body)
                    // The flag drops to false only after a non-blank text has been passed to the
                    // callback.
                    titleState.value = false
                }
            }
            4 -> {
                val title = sessionState.value as String?
                if (title != null) {
                    // Markdown is stored as the export format before the launcher starts; when the
                    // value is null, neither step happens.
                    titleState.value = ExportFormat.MARKDOWN
                    // The launcher's input is a localized string resource, read from the Context
                    // held in the loadingState slot.
                    val label = (loadingState as Context).getString(R.string.share_sheet_title)
                    (target as ActivityResultLauncher<String>).launch(label)
                }
            }
            else -> {
                // Every kind other than 0 to 4 lands here. The flag is set to true before the
                // coroutine is launched, and TermuxCheckAction receives the same state object.
                val waitingFlag = sessionState
                waitingFlag.value = true
                (target as CoroutineScope).launch(
                    block = TermuxCheckAction(loadingState as TermuxCommandRunner, titleState as MutableState<String>, waitingFlag as MutableState<Boolean>)
                )
            }
        }
    }
}
