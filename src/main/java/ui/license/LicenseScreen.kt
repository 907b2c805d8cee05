/*
 * Shows the licence screen: a Scaffold whose top bar holds one back button wired to onBack, and
 * whose body is LicenseScreenContent built from the Hilt-provided view model, kind 1 and the view
 * model's state collected with the lifecycle.
 */
package ui.license

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.chat.ui.LicenseScreenContent
import app.ui.compose.collectWithLifecycle
import com.quadavia.agent.ui.license.LicenseViewModel

/** The licence screen: a back button over the compiled licence column (LicenseScreenContent's padded body, kind 1). */
@Composable
fun LicenseScreen(onBack: () -> Unit, model: LicenseViewModel = hiltViewModel()) {
    // The column reads the state as the MutableState that produceState gives.
    val state = model.state.collectWithLifecycle() as MutableState<*>
    // The Scaffold's content padding goes straight into the content's invoke with the current
    // composer and 0, so the body lays out below the top bar.
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // A null contentDescription leaves the button without a spoken label.
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null) }
            }
        }
    ) { padding -> LicenseScreenContent(model, 1, state).invoke(padding, currentComposer, 0) }
}
