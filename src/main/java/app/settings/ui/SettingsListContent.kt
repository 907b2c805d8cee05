/*
 * Builds the body of the settings screen's lazy list as a function object over LazyListScope, so
 * it can be handed straight to LazyColumn as content. Each call adds a fixed sequence of items: an
 * optional banner, header items, summary rows, an account row, four section headers each followed
 * by their rows, two device entries, a version entry and closing items. The item classes receive
 * the shared MutableState objects rather than their values, so each item reads the current value
 * when it composes.
 */
package app.settings.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.chat.ui.ActionButtonContent
import app.chat.ui.CallbackItemContent
import app.chat.ui.LauncherItemContent
import com.quadavia.agent.ui.settings.SettingsViewModel

/**
 * Items of the settings list.
 */
class SettingsListContent(
    private val showBanner: MutableState<Boolean>,
    private val cloudItems: MutableState<*>,
    private val storageItems: MutableState<*>,
    private val syncState: MutableState<*>,
    private val emailState: MutableState<*>,
    private val settingsState: MutableState<*>,
    private val firstOptionState: MutableState<*>,
    private val secondOptionState: MutableState<*>,
    private val thirdOptionState: MutableState<*>,
    private val thirdOptionValue: MutableState<*>,
    private val fourthOptionState: MutableState<*>,
    private val deviceState: MutableState<*>,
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
) : (LazyListScope) -> Unit {
    /**
     * The items are added without keys, so LazyColumn identifies each one by its position in this
     * sequence.
     */
    override fun invoke(scope: LazyListScope) {
        // When the banner is hidden, every later item shifts up by one index. For example, the
        // header item moves from index 1 to index 0.
        if (showBanner.value) {
            scope.item(content = SettingsComposableSingletons.bannerItem)
        }
        scope.item(content = SettingsComposableSingletons.headerItem)
        scope.item(content = SettingsComposableSingletons.headerDetailItem)
        // StatsItem variants 0 and 1 need their state to hold a List. The sync row at variant 2
        // needs a non-null SearchHit, because StatsItem casts these values.
        scope.item { StatsItem(onCloudAction, cloudItems, 0).Content() }
        scope.item { StatsItem(onStorageAction, storageItems, 1).Content() }
        scope.item { CallbackItemContent(onRefresh, 4).Content() }
        scope.item { StatsItem(onSyncAction, syncState, 2).Content() }
        scope.item { LauncherItemContent(context, onAccountAction, emailState, 6).Content() }
        scope.item(content = SettingsComposableSingletons.firstSectionHeader)
        scope.item { SettingsItemContent(settingsState, firstOptionState, 1).Content() }
        scope.item { SettingsItemContent(settingsState, secondOptionState, 2).Content() }
        scope.item(content = SettingsComposableSingletons.secondSectionHeader)
        scope.item { SettingsItemContent(thirdOptionState, thirdOptionValue, 3).Content() }
        scope.item { SettingsItemContent(settingsState, fourthOptionState, 4).Content() }
        scope.item { SettingsItemsLambda(settingsViewModel, settingsState, 1).Content() }
        scope.item { SettingsItemsLambda(settingsViewModel, settingsState, 2).Content() }
        scope.item(content = SettingsComposableSingletons.thirdSectionHeader)
        scope.item { SettingsItemsLambda(settingsViewModel, settingsState, 3).Content() }
        scope.item { SettingsItemsLambda(settingsState, settingsViewModel, 4).Content() }
        scope.item { SettingsItemsLambda(settingsState, settingsViewModel, 5).Content() }
        scope.item(content = SettingsComposableSingletons.fourthSectionHeader)
        // This is the variant 0 row, with deviceState as state and deviceName as otherState, so
        // its subtitle switches on whether deviceState is null.
        scope.item { AccountFieldItem(deviceState, onDeviceAction, context, deviceName).Content() }
        // The arguments are swapped here, which selects the button row. The buttons are enabled
        // while deviceState is non-null, and their handlers receive deviceName as their state.
        scope.item { AccountFieldItem(onDeviceAction, context, deviceName, deviceState).Content() }
        scope.item { ActionButtonContent(versionState, 5).Content() }
        scope.item(content = SettingsComposableSingletons.footerItem)
        scope.item(content = SettingsComposableSingletons.lastItem)
    }
}
