/*
 * A Compose screen that guides Termux setup. It links to the Termux download, asks for the Termux
 * run-command permission through the given launcher, and tests the connection. The caller owns the
 * permission, busy and result states. The test button sets busy before it launches
 * TermuxCheckAction in the given scope. That action writes the result and clears busy, so the
 * button stays disabled while a check runs.
 */
package app.settings.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import app.process.TermuxCommandRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
@Suppress("LongParameterList")
internal fun TermuxSetupContent(
    uriHandler: UriHandler,
    executor: TermuxCommandRunner,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    context: Context,
    scope: CoroutineScope,
    permissionGranted: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    result: MutableState<String>
) {
    // Scrolls vertically because the instructions and the result text can be taller than the
    // screen.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("Commands run through Termux with its package manager. Agent can install jq and build Gradle Android projects after connection.")
        Text("1. Install Termux from its official F-Droid/GitHub release and open it once.\n2. Grant Run commands in Termux permission below.\n3. In Termux enable external commands and grant shared-storage access.")
        Text(
            "External command access lets approved Agent commands run with Termux access to its files.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Button(onClick = { uriHandler.openUri("https://f-droid.org/packages/com.termux/") }) {
            Text("Get Termux")
        }
        // This only starts the request; the test button then reads permissionGranted, which the
        // launcher's owner is responsible for updating.
        Button(onClick = { permissionLauncher.launch("com.termux.permission.RUN_COMMAND") }) {
            Text("Grant Run commands permission")
        }
        // Connection test is only possible once permission is granted and no check is running
        Button(
            onClick = {
                busy.value = true
                scope.launch(block = TermuxCheckAction(executor, result, busy))
            },
            enabled = permissionGranted.value && !busy.value,
        ) {
            // The label follows the same busy flag that disables the button.
            Text(if (busy.value) "Testing..." else "Test connection")
        }
        // Shown only when the result holds non-blank text, such as a check's output or its error
        // message.
        if (result.value.isNotBlank()) {
            Text(result.value, style = MaterialTheme.typography.bodySmall)
        }
        // Tells users what the Android build tool installs and where it writes APK, AAB and log
        // files.
        Text(
            "Android build tool installs missing Java/SDK packages, runs bash gradlew from executable storage, and saves APK/AAB files plus build.log in project/quadavia-build/. SDK licenses need explicit acceptance; release builds still need your signing configuration.",
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
