package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The new-project dialog's prefill: a picked folder's path and its default name go into the path
 * and name fields. [completion] is the compiled lambda's continuation slot (the dialog passes null).
 */
@Suppress("UNUSED_PARAMETER")
fun FolderDefaultsEffect(
    folderPath: String?,
    defaultName: String?,
    pathState: MutableState<Any?>,
    nameState: MutableState<Any?>,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    if (folderPath != null) {
        pathState.value = folderPath
    }
    if (defaultName != null) {
        nameState.value = defaultName
    }
}
