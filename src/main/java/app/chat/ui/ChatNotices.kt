package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel
import screens.allFilesAccessIntent
import screens.hasFileAccess

/**
 * The notices above the chat (ChatScreenContent5's order): the root-fallback notice while the view model's
 * rootFallbackVisible is set, then the storage-access banner while all-files access is missing. On every ON_RESUME
 * (LifecycleBridge kind 0's work) all-files access is read again and the licence, server role and project files are
 * refreshed.
 */
@Composable
fun ChatNotices(viewModel: ChatViewModel) {
    val context = LocalContext.current
    val fileAccess = remember { mutableStateOf(hasFileAccess(context)) }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        fileAccess.value = hasFileAccess(context)
        viewModel.refreshLicense()
        viewModel.refreshServerRole()
        viewModel.loadProjectFiles()
    }
    val rootFallback by viewModel.rootFallbackVisible.collectAsState()
    if (rootFallback) {
        RootFallbackNotice(onDismiss = viewModel::dismissRootFallback)
    }
    if (!fileAccess.value) {
        StorageAccessBanner(onRequestStorage = { context.startActivity(allFilesAccessIntent(context)) })
    }
}

/** A root command ran in the plain shell instead; [onDismiss] hides the notice. */
@Composable
fun RootFallbackNotice(onDismiss: () -> Unit) =
    Notice(stringResource(R.string.root_fallback_notice), stringResource(R.string.common_close), onDismiss, MaterialTheme.colorScheme.errorContainer)

/** All-files access is missing; [onRequestStorage] opens the page that grants it. */
@Composable
fun StorageAccessBanner(onRequestStorage: () -> Unit) =
    Notice(
        stringResource(R.string.settings_storage_access_denied), stringResource(R.string.settings_storage_access), onRequestStorage,
        MaterialTheme.colorScheme.secondaryContainer,
    )

@Composable
private fun Notice(text: String, action: String, onAction: () -> Unit, color: Color) {
    Surface(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), shape = RoundedCornerShape(12.dp), color = color) {
        Row(Modifier.padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text, Modifier.weight(1f).padding(vertical = 12.dp), style = MaterialTheme.typography.bodySmall)
            TextButton(onClick = onAction) { Text(action) }
        }
    }
}

/**
 * The empty chat: the intro with the server role (ChatWidget kind 0) and the slash-command chips (kind 2),
 * whose command goes to [onSelectSuggestion].
 */
@Composable
fun EmptyChatContent(serverRole: String, onSelectSuggestion: (String) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth()) {
        ChatWidget(0, serverRole)()
        Row(Modifier.padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ChatWidget(2, onSelectSuggestion)()
        }
    }
}

/** Slots of ChatWidget. */
object ChatScreenSingletons {
    /** The intro's badge: its art is not in the first commit, so the badge's dark square stands alone. */
    val badgeContent: @Composable () -> Unit = {}
}
