/*
 * Lays out the settings list as a LazyColumn that fills the space inside the padding passed to
 * Content. It forwards every state, launcher, callback and view model it holds to a
 * SettingsListContent, keeps that object across recompositions with remember, and uses it as the
 * column's content. Nothing here reads a state value; those reads happen inside the list items.
 */
package app.settings.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quadavia.agent.ui.settings.SettingsViewModel

/**
 * Scaffold content for the settings list.
 */
class SettingsScaffoldContent2(
    private val showBanner: MutableState<Boolean>,
    private val cloudItems: MutableState<*>,
    private val storageItems: MutableState<*>,
    private val syncState: MutableState<*>,
    private val settingsState: MutableState<*>,
    private val deviceState: MutableState<*>,
    private val emailState: MutableState<*>,
    private val firstOptionState: MutableState<*>,
    private val secondOptionState: MutableState<*>,
    private val thirdOptionState: MutableState<*>,
    private val thirdOptionValue: MutableState<*>,
    private val fourthOptionState: MutableState<*>,
    private val deviceName: MutableState<*>,
    private val versionState: MutableState<*>,
    private val context: Context,
    private val onAccountAction: ManagedActivityResultLauncher<*, *>,
    private val onDeviceAction: ManagedActivityResultLauncher<*, *>,
    private val onCloudAction: () -> Unit,
    private val onStorageAction: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onSyncAction: () -> Unit,
    private val settingsViewModel: SettingsViewModel
) {
    /**
     * The caller's padding shrinks the column's own bounds, while the fixed 40 dp contentPadding
     * insets the items inside the scrolling area.
     */
    @Composable
    fun Content(padding: PaddingValues) {
        // Example: an outer top padding of 56 dp plus the 40 dp content inset places the first
        // item 96 dp below the column's parent edge.
        val modifier = Modifier.fillMaxSize().padding(padding)
        val contentPadding = PaddingValues(40.dp)
        // The list content is rebuilt only when one of these inputs changes
        val listContent = remember(
            showBanner, cloudItems, onCloudAction, storageItems, onStorageAction, onRefresh,
            syncState, onSyncAction, context, onAccountAction, settingsState,
            settingsViewModel, deviceState, onDeviceAction
        ) {
            // The states are passed as objects, so when their values change the items pick up the
            // change through their own reads, and this object is not rebuilt. It is rebuilt only
            // when one of the listed key objects is itself replaced.
            SettingsListContent(
                showBanner = showBanner,
                cloudItems = cloudItems,
                storageItems = storageItems,
                syncState = syncState,
                emailState = emailState,
                settingsState = settingsState,
                firstOptionState = firstOptionState,
                secondOptionState = secondOptionState,
                thirdOptionState = thirdOptionState,
                thirdOptionValue = thirdOptionValue,
                fourthOptionState = fourthOptionState,
                deviceState = deviceState,
                deviceName = deviceName,
                versionState = versionState,
                context = context,
                onAccountAction = onAccountAction,
                onDeviceAction = onDeviceAction,
                onCloudAction = onCloudAction,
                onStorageAction = onStorageAction,
                onRefresh = onRefresh,
                onSyncAction = onSyncAction,
                settingsViewModel = settingsViewModel
            )
        }
        // LazyColumn invokes the remembered object whenever it needs the item list, with the 40 dp
        // inset applied around the items on every side.
        LazyColumn(
            modifier = modifier,
            contentPadding = contentPadding,
            content = listContent
        )
    }
}
