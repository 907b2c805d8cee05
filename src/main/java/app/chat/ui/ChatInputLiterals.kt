package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.util.AppUiHelpers
import com.quadavia.agent.R

/** The input row's icon-button contents, which ChatInputContent reads as ChatLiterals' (the Java holder has no such fields). */
object ChatInputLiterals {
    /** The project-files button. */
    val leadingIcon: @Composable () -> Unit = { Icon(AppUiHelpers.getIcon(), stringResource(R.string.files_title)) }

    /** The attach menu's button. */
    val moreIcon: @Composable () -> Unit = { Icon(AppUiHelpers.getAddIcon(), "Attach") }

    val stopIcon: @Composable () -> Unit = { Icon(Icons.Filled.Stop, "Stop") }

    val sendIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.Send, "Send") }
}
