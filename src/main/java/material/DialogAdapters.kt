@file:JvmName("DialogAdapters") // the Java forwarders AlertDialogs, ModalSheets and Scaffolds take the callers' names

package material

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.graphics.Color

// The callers give only these slots; every other parameter takes the library's default (their default masks).

/** material3 `AlertDialog` (JVM `AlertDialog-Oix01E0`). */
@Composable
@NonRestartableComposable
@JvmName("alertDialog")
fun alertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    dismissButton: (@Composable () -> Unit)?,
    icon: (@Composable () -> Unit)?,
    title: (@Composable () -> Unit)?,
    text: (@Composable () -> Unit)?,
) = AlertDialog(onDismissRequest, confirmButton, dismissButton = dismissButton, icon = icon, title = title, text = text)

/** material3 `ModalBottomSheet` (JVM `ModalBottomSheet-dYc4hso`). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@NonRestartableComposable
@JvmName("modalBottomSheet")
fun modalBottomSheet(
    onDismissRequest: () -> Unit,
    sheetState: SheetState,
    containerColor: Color,
    content: @Composable ColumnScope.() -> Unit,
) = ModalBottomSheet(onDismissRequest, sheetState = sheetState, containerColor = containerColor, content = content)

/** material3 `Scaffold` (JVM `Scaffold-TvnljyQ`). */
@Composable
@NonRestartableComposable
@JvmName("scaffold")
fun scaffold(
    topBar: @Composable () -> Unit,
    snackbarHost: @Composable () -> Unit,
    floatingActionButton: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) = Scaffold(topBar = topBar, snackbarHost = snackbarHost, floatingActionButton = floatingActionButton, content = content)
