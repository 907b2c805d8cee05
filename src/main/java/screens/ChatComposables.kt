@file:JvmName("ChatComposables") // the chat screen's Java actions call these statically

package screens

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import app.chat.ui.AwaitThenRun
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Closes the drawer, then runs [action]. */
fun launchInScope(scope: CoroutineScope, drawerState: DrawerState, action: () -> Unit) {
    scope.launch { AwaitThenRun(drawerState, action).run() }
}

/** All-files access from Android 11 on; read/write external storage before. */
fun hasFileAccess(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= 30) {
        Environment.isExternalStorageManager()
    } else {
        context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

/** The system page that grants this app all-files access. */
fun allFilesAccessIntent(context: Context): Intent =
    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:${context.packageName}"))

/** Asks for file access unless it is granted: the all-files page from Android 11 on, the storage permissions before. */
fun requestFileAccess(launcher: ActivityResultLauncher<Array<String>>, context: Context) {
    if (hasFileAccess(context)) return
    if (Build.VERSION.SDK_INT >= 30) {
        context.startActivity(allFilesAccessIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } else {
        launcher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }
}
