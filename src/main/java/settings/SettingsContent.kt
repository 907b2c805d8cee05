/*
 * Builds the settings screen's scrolling list and the dialogs the list opens. The list reads
 * providers, models and settings from SettingsViewModel state. Each row either calls a view-model
 * setter directly or sets a remembered flag. When a flag is true, the matching dialog is composed
 * after the list, and picking or dismissing clears the flag again. Export goes through a document
 * picker whose callback reads the format stored before launch. Private helpers map enum values to
 * string resources and draw the model, choice, switch, step-count, root and command-setup pieces.
 */
package settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cloud
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.SdStorage
import androidx.compose.material.icons.outlined.Key
import androidx.compose.material.icons.outlined.Psychology
import androidx.compose.material.icons.outlined.Storage
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.viewModelScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.models.screen.SettingsAction
import app.process.TermuxCommandRunner
import app.provider.AppSettings
import app.provider.CompressOutput
import app.provider.LanguageSetting
import app.provider.ModeOption
import app.provider.PermissionMode
import app.provider.PermissionState
import app.provider.ReasoningLevel
import app.provider.RootAudit
import app.root.RootResult
import app.provider.ModelWithProvider
import app.settings.ui.ChoiceOption
import app.settings.ui.SettingsItemContent
import app.settings.ui.SettingsCallbacks
import app.settings.ui.TermuxSetupContent
import app.settings.ui.exportChatToFile
import app.ui.util.AppUiHelpers
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.settings.SettingsViewModel
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch
import screen.ExportFormat
import screens.allFilesAccessIntent
import screens.hasFileAccess

/**
 * The settings list under SettingsScreen's top bar. [showRootDialog] opens the root consent dialog
 * and [showResetDialog] the reset dialog; both dialogs are SettingsScreen's.
 */
@Composable
fun SettingsContent(
    model: SettingsViewModel,
    settings: AppSettings,
    rootStatus: RootResult,
    audit: List<RootAudit>,
    busy: Boolean,
    showRootDialog: MutableState<Boolean>,
    showResetDialog: MutableState<Boolean>,
    modifier: Modifier,
    onOpenProviders: () -> Unit = {},
    onOpenModels: () -> Unit = {},
    onOpenLicense: () -> Unit = {},
    chatModel: ChatViewModel? = null,
    snackbar: SnackbarHostState = remember { SnackbarHostState() },
) {
    // Only the size of this list is used, as the providers row's count.
    val providers = model.providers.collectAsState().value
    // The State itself is kept as well as its value, because the assistant-model row is handed the
    // State rather than a snapshot of the list.
    val modelsState = model.models.collectAsState()
    // The current list of models, used for the models row's count and as the choices in the model
    // dialog.
    val models = modelsState.value
    // The compiled rows receive this State, so they read the newest settings on every
    // recomposition even though they were created with an older value.
    val settingsState = rememberUpdatedState(settings)
    // Export: the open chat (none without a chat view model), the chosen format, and the file the user picks for it.
    val sessionId = chatModel?.currentSessionId?.collectAsState()?.value
    // Used by the file-access checks, the command runner and the picker's suggested file name.
    val context = LocalContext.current
    // The picker callback runs outside composition, so the export is launched in this scope, which
    // is cancelled when SettingsContent leaves the composition.
    val scope = rememberCoroutineScope()
    // The document picker only returns a Uri, so the chosen format has to be kept here before
    // launch; the callback reads it when the picker returns.
    val exportFormat = remember { mutableStateOf(ExportFormat.MARKDOWN) }
    // The callback gets null when the user cancels the picker, and then nothing is written.
    // Nothing is written either when there is no chat view model.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("*/*")) { uri ->
        if (uri != null && chatModel != null) scope.launch { exportChatToFile(chatModel, exportFormat.value, context, uri, snackbar) }
    }
    // The format is stored before the picker is launched, so the callback sees it. For example,
    // tapping JSON sets JSON, the picker opens, the user picks a file, and exportChatToFile writes
    // JSON there. The suggested file name is the share_sheet_title string.
    val export = { format: ExportFormat ->
        exportFormat.value = format
        exportLauncher.launch(context.getString(R.string.share_sheet_title))
    }
    // The choice dialogs; SettingsCallbacks closes the first three itself once it has set the value.
    val themeDialog = remember { mutableStateOf(false) }
    // Opens the language ChoiceDialog composed after the list. The language row sets it, and
    // SettingsCallbacks clears it once a value is picked.
    val languageDialog = remember { mutableStateOf(false) }
    // Opens the tool-permission mode dialog.
    val modeDialog = remember { mutableStateOf(false) }
    // Unlike the first three flags, this one and the compression flag are cleared by the pick
    // lambdas written inline below.
    val reasoningDialog = remember { mutableStateOf(false) }
    // Opens the output compression dialog; its pick lambda clears it.
    val compressionDialog = remember { mutableStateOf(false) }
    // Shows TermuxDialog. Closing that dialog also refreshes termuxGranted.
    val showTermux = remember { mutableStateOf(false) }
    // Opens ModelDialog, which clears this flag before it saves any pick.
    val assistantDialog = remember { mutableStateOf(false) }
    // Termux's Run commands permission (the Termux row's subtitle), checked again when its setup dialog closes.
    val termuxGranted = remember { mutableStateOf(TermuxCommandRunner(context.applicationContext).canRunCommands()) }
    // All-files access (its row's subtitle), checked again when the system page returns.
    val allFiles = remember { mutableStateOf(hasFileAccess(context)) }
    // The returned result is ignored. The access check is simply run again whenever the system
    // page comes back, whether or not the user changed anything.
    val allFilesLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Updating this state recomposes the storage row, so its subtitle switches between granted
        // and denied.
        allFiles.value = hasFileAccess(context)
    }
    // This is null when there is no chat view model; the server row that uses it is only added
    // when a chat view model exists.
    val serverRole = chatModel?.serverRole?.collectAsState()?.value
    // Every entry below is its own lazy item, so rows are composed only as they scroll into view.
    LazyColumn(
        modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header item shows the app name and the version.
        item {
            Column(Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
                // The version is a literal here. The same number is written into
                // RequestHeaderInterceptor's User-Agent, so changing the version means changing
                // both places.
                Text(stringResource(R.string.settings_version, "1.4.8"), style = MaterialTheme.typography.labelSmall)
            }
        }
        // Section headers pass null for the trailing slot. The audit header further down is the
        // only one that fills it, with a Clear button.
        item { AppUiHelpers.SectionHeader(stringResource(R.string.settings_general_header), null, null) }
        item {
            // The subtitle is a plural-free format string filled with the provider count, for
            // example 3 providers.
            AppUiHelpers.SettingsItem(Icons.Outlined.Cloud, stringResource(R.string.settings_providers_title),
                stringResource(R.string.settings_providers_count, providers.size), onClickAction = onOpenProviders)
        }
        item {
            // The subtitle is the count of models collected from the view model.
            AppUiHelpers.SettingsItem(Icons.Outlined.Storage, stringResource(R.string.settings_models_title),
                stringResource(R.string.settings_models_count, models.size), onClickAction = onOpenModels)
        }
        // The licence screen, where the engine's refusal sends the user (Settings > Licence).
        item { AppUiHelpers.SettingsItem(Icons.Outlined.Key, stringResource(R.string.license_heading), null, onClickAction = onOpenLicense) }
        // The licence server's node serving the app (the chat's server role); a tap asks again.
        if (chatModel != null) {
            // This row only exists when a chat view model is given.
            item {
                // Tapping the row calls refreshServerRole. The new role arrives through
                // serverRole, which recomposes the label.
                AppUiHelpers.SettingsItem(Icons.Outlined.Dns, stringResource(R.string.settings_server), AppUiHelpers.getRoleLabel(serverRole),
                    onClickAction = chatModel::refreshServerRole)
            }
        }
        // Starts the appearance section.
        item { AppUiHelpers.SectionHeader(stringResource(R.string.settings_appearance_header), null, null) }
        // The compiled settings rows (SettingsItemContent): theme 1, language 2, Termux 3, tool permissions 4 and the
        // assistant model 0; each opens its dialog through the flag it is given.
        item { SettingsItemContent(settingsState, themeDialog, 1).invoke(this, currentComposer, 0) }
        // The language row gets the same flag that the language ChoiceDialog below reads.
        item { SettingsItemContent(settingsState, languageDialog, 2).invoke(this, currentComposer, 0) }
        // Starts the agent section.
        item { AppUiHelpers.SectionHeader(stringResource(R.string.settings_agent_header), null, null) }
        // The argument order differs here: the assistant row takes its dialog flag first and the
        // models State second, instead of the settings State.
        item { SettingsItemContent(assistantDialog, modelsState, 0).invoke(this, currentComposer, 0) }
        // The tool-permission row opens the mode dialog, whose labels come from permissionLabel.
        item { SettingsItemContent(settingsState, modeDialog, 4).invoke(this, currentComposer, 0) }
        // The saved step count is passed in, and MaxStepsRow resets its text whenever that saved
        // value changes.
        item { MaxStepsRow(settings.maxAgentSteps, model::setMaxSteps) }
        // The title is a literal rather than a string resource, so it is not translated.
        item { SwitchRow("Streaming", settings.streamEnabled, model::setStreamEnabled) }
        // The title switches between the on and off strings to follow the current value.
        item { SwitchRow(stringResource(if (settings.tokenSaverEnabled) R.string.token_saver_on else R.string.token_saver_off), settings.tokenSaverEnabled, model::setTokenSaverEnabled) }
        // Like Streaming, this title is an untranslated literal.
        item { SwitchRow("Compact tool output", settings.compactToolOutput, model::setCompactToolOutput) }
        // The subtitle is the raw enum name of the current default reasoning level.
        item {
            AppUiHelpers.SettingsItem(Icons.Outlined.Psychology, "Default reasoning", settings.defaultReasoning.name,
                onClickAction = { reasoningDialog.value = true })
        }
        // The subtitle is the raw enum name of the current compression setting.
        item {
            AppUiHelpers.SettingsItem(Icons.Outlined.Storage, "Output compression", settings.compressOutput.name,
                onClickAction = { compressionDialog.value = true })
        }
        // Starts the tools section.
        item { AppUiHelpers.SectionHeader(stringResource(R.string.settings_tools_header), null, null) }
        // The command-runner row gets the granted state to show and the flag that opens its setup
        // dialog.
        item { SettingsItemContent(termuxGranted, showTermux, 3).invoke(this, currentComposer, 0) }
        // The subtitle follows allFiles. Tapping opens the system all-files page through the
        // result launcher, so access is checked again when the user returns.
        item {
            AppUiHelpers.SettingsItem(Icons.Outlined.SdStorage, stringResource(R.string.settings_storage_access), stringResource(
                if (allFiles.value) R.string.settings_storage_access_granted else R.string.settings_storage_access_denied),
                onClickAction = { allFilesLauncher.launch(allFilesAccessIntent(context)) })
        }
        // The root controls. The consent dialog they may open belongs to SettingsScreen and is
        // shown through showRootDialog.
        item { RootCard(model, settings, rootStatus, busy, showRootDialog) }
        item {
            // The audit header puts a Clear button in its trailing slot.
            AppUiHelpers.SectionHeader(stringResource(R.string.settings_audit_header), null) {
                // Clear is disabled while the log is empty.
                TextButton(onClick = model::clearAudit, enabled = audit.isNotEmpty()) { Text(stringResource(R.string.clear_audit_log)) }
            }
        }
        // When the log is empty, a placeholder line is shown in place of the entries.
        if (audit.isEmpty()) {
            item { Text(stringResource(R.string.root_audit_empty), color = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
        // Each entry is keyed by its id. The ids must be unique, because LazyColumn rejects
        // duplicate keys.
        items(audit, key = { it.id }) { entry ->
            Column(Modifier.fillMaxWidth()) {
                // Only the redacted command is shown.
                Text(entry.commandRedacted, style = MaterialTheme.typography.bodyMedium)
                // A null exit code shows as a dash, for example "exit - · 120 ms". The timestamp
                // is formatted with the device's default date and time style.
                Text("${entry.cwd} · ${entry.engine} · exit ${entry.exitCode ?: "-"} · ${entry.durationMs} ms · " +
                    DateFormat.getDateTimeInstance().format(Date(entry.timestamp)), style = MaterialTheme.typography.bodySmall)
            }
        }
        // Starts the data section.
        item { AppUiHelpers.SectionHeader(stringResource(R.string.settings_data_header), null, null) }
        item {
            // The subtitle shows whether a chat is open. A tap exports Markdown, but only while a
            // session is open.
            AppUiHelpers.SettingsItem(AppUiHelpers.getIcon(), stringResource(R.string.settings_export_dir_title), stringResource(
                if (sessionId == null) R.string.settings_export_dir_unset else R.string.settings_export_dir_chosen),
                onClickAction = { if (sessionId != null) export(ExportFormat.MARKDOWN) })
        }
        // These buttons let the user choose the export format explicitly.
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Disabled when there is no open session, which includes the case with no chat
                // view model.
                OutlinedButton(onClick = { export(ExportFormat.MARKDOWN) }, enabled = sessionId != null) { Text("Markdown") }
                // Same as the Markdown button, but it stores JSON before opening the picker.
                OutlinedButton(onClick = { export(ExportFormat.JSON) }, enabled = sessionId != null) { Text("JSON") }
            }
        }
        // The buttons that clear or reset stored data.
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Disabled while the view model reports busy. The other two buttons are not.
                OutlinedButton(onClick = model::clearPermissions, Modifier.fillMaxWidth(), enabled = !busy) { Text(stringResource(R.string.clear_permissions)) }
                // Calls clearAllData directly, with no confirmation dialog.
                OutlinedButton(onClick = model::clearAllData, Modifier.fillMaxWidth()) { Text(stringResource(R.string.settings_clear_data)) }
                // Only raises SettingsScreen's reset flag; SettingsScreen shows the dialog and
                // does the reset.
                OutlinedButton(onClick = { showResetDialog.value = true }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.reset_settings)) }
            }
        }
    }
    // The dialogs are composed after the list, so each one appears only while its flag is true.
    if (themeDialog.value) {
        // SettingsCallbacks takes its own kind numbers: theme is 2, language 0 and mode 1. These
        // differ from the row numbers above.
        ChoiceDialog(stringResource(R.string.settings_theme), ModeOption.entries.map { ChoiceOption(stringResource(themeLabel(it)), it, null) },
            settings.theme, SettingsCallbacks(model, themeDialog, 2)) { themeDialog.value = false }
    }
    // The options are every LanguageSetting, each labelled by languageLabel.
    if (languageDialog.value) {
        ChoiceDialog(stringResource(R.string.settings_language), LanguageSetting.entries.map { ChoiceOption(stringResource(languageLabel(it)), it, null) },
            settings.locale, SettingsCallbacks(model, languageDialog, 0)) { languageDialog.value = false }
    }
    // The mode labels come from permissionLabel, which reads resources, so they are built inside
    // composition.
    if (modeDialog.value) {
        ChoiceDialog(stringResource(R.string.assistant_tools_title), PermissionMode.entries.map { ChoiceOption(permissionLabel(it), it, null) },
            settings.permissionMode, SettingsCallbacks(model, modeDialog, 1)) { modeDialog.value = false }
    }
    // Picks come back as Any, so the value is cast back to ReasoningLevel before the flag is
    // cleared.
    if (reasoningDialog.value) {
        ChoiceDialog("Default reasoning", ReasoningLevel.entries.map { ChoiceOption(it.name, it, null) }, settings.defaultReasoning,
            { model.setDefaultReasoning(it as ReasoningLevel); reasoningDialog.value = false }) { reasoningDialog.value = false }
    }
    // Same pattern as the reasoning dialog, for CompressOutput.
    if (compressionDialog.value) {
        ChoiceDialog("Output compression", CompressOutput.entries.map { ChoiceOption(it.name, it, null) }, settings.compressOutput,
            { model.setOutputCompression(it as CompressOutput); compressionDialog.value = false }) { compressionDialog.value = false }
    }
    // A null entry means the dialog was dismissed or closed. The dialog is closed in either case,
    // and a model is saved only when one was picked.
    if (assistantDialog.value) {
        ModelDialog(models, settings) { entry ->
            assistantDialog.value = false
            // The save runs in the view model's scope, so it keeps going after the dialog has left
            // the composition.
            if (entry != null) model.viewModelScope.launch { model.settingsRepository.setDefaultModel(entry.provider.id, entry.model.modelId) }
        }
    }
    // Closing the setup dialog checks the permission again, so the row's subtitle follows whatever
    // the user granted.
    if (showTermux.value) {
        TermuxDialog {
            showTermux.value = false
            // A fresh runner is made just for this check.
            termuxGranted.value = TermuxCommandRunner(context.applicationContext).canRunCommands()
        }
    }
}

/**
 * An exhaustive when over the enum, so a new ModeOption will not compile until it has a label
 * here.
 */
private fun themeLabel(mode: ModeOption): Int = when (mode) {
    ModeOption.SYSTEM -> R.string.theme_system
    ModeOption.LIGHT -> R.string.theme_light
    ModeOption.DARK -> R.string.theme_dark
}

/**
 * Also exhaustive: each LanguageSetting maps to its label resource.
 */
private fun languageLabel(locale: LanguageSetting): Int = when (locale) {
    LanguageSetting.SYSTEM -> R.string.language_system
    LanguageSetting.CHINESE -> R.string.language_chinese
    LanguageSetting.ENGLISH -> R.string.language_english
}

/**
 * Composable because it reads string resources, unlike the two mappers above, which return
 * resource ids.
 */
@Composable
private fun permissionLabel(mode: PermissionMode): String = when (mode) {
    PermissionMode.WORKSPACE -> stringResource(R.string.permission_mode_workspace)
    PermissionMode.FULL_ACCESS -> stringResource(R.string.permission_mode_full_access)
    PermissionMode.READ_ONLY -> stringResource(R.string.permission_mode_read_only)
    // MANUAL (the default): every tool call is asked about.
    PermissionMode.MANUAL -> stringResource(R.string.permission_mode_manual)
}

/** The assistant model: the models to pick the default one from (the one marked is the default now); null when dismissed. */
@Composable
private fun ModelDialog(models: List<ModelWithProvider>, settings: AppSettings, onPick: (ModelWithProvider?) -> Unit) {
    // Both dismissing the dialog and pressing Close hand back null.
    AlertDialog(
        onDismissRequest = { onPick(null) },
        confirmButton = { TextButton(onClick = { onPick(null) }) { Text(stringResource(R.string.common_close)) } },
        title = { Text(stringResource(R.string.assistant_brain_runtime)) },
        text = {
            LazyColumn {
                // Keyed by the model's row id, which has to be unique within the list.
                items(models, key = { it.model.id }) { entry ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onPick(entry) }.padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A model is marked only when both its provider id and its model id match
                        // the saved default.
                        RadioButton(
                            selected = entry.provider.id == settings.defaultProviderId && entry.model.modelId == settings.defaultModelId,
                            onClick = null,
                        )
                        // The display name goes above the provider name.
                        Column(Modifier.padding(start = 12.dp)) {
                            // The model's display name.
                            Text(entry.model.displayName)
                            // The provider's name in small text.
                            Text(entry.provider.name, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        },
    )
}

/** A list of choices; picking one hands its value to [onPick], which closes the dialog. */
@Composable
private fun <T : Enum<T>> ChoiceDialog(title: String, options: List<ChoiceOption<T>>, selected: T, onPick: (Any) -> Unit, onDismiss: () -> Unit) {
    // Close and dismiss both call onDismiss and leave the value unchanged.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) } },
        title = { Text(title) },
        text = {
            Column {
                // One row per option, in the order given, which for every caller here is the
                // enum's declaration order.
                for (option in options) {
                    // The whole row is clickable. An option whose value is null does nothing when
                    // tapped.
                    Row(
                        Modifier.fillMaxWidth().clickable { option.value?.let(onPick) }.padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The radio has no click handler of its own, so the row is the only touch
                        // target.
                        RadioButton(selected = option.value == selected, onClick = null)
                        // The label sits to the right of the radio.
                        Text(option.label, Modifier.padding(start = 12.dp))
                    }
                }
            }
        },
    )
}

/**
 * The whole row is the toggle. The Switch has no handler, so a tap anywhere flips the value once.
 */
@Composable
private fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The Switch role lets accessibility services announce the row as a switch.
    Row(Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
        // The title takes the remaining width, which pushes the switch to the end.
        Text(title, Modifier.weight(1f))
        // The switch only shows the state; the row handles all input.
        Switch(checked = checked, onCheckedChange = null)
    }
}

/** Max agent steps: a whole number typed and saved; the view model stores at least 1. */
@Composable
private fun MaxStepsRow(value: Int, onSave: (Int) -> Unit) {
    // Keyed on the saved value, so the text resets whenever a new count is stored.
    val text = remember(value) { mutableStateOf(value.toString()) }
    // The text field, then its Save button.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The number keyboard is only a hint; any text can still be typed.
        OutlinedTextField(
            text.value, { text.value = it }, Modifier.weight(1f),
            label = { Text("Max agent steps") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        // Text that does not parse is ignored, for example "abc" or an empty field. For " 25 ",
        // the spaces are trimmed and 25 is saved.
        TextButton(onClick = { text.value.trim().toIntOrNull()?.let(onSave) }) { Text("Save") }
    }
}

/** Root: consent, the switch (enabling without consent opens the consent dialog), status, detect and revoke. */
@Composable
private fun RootCard(model: SettingsViewModel, settings: AppSettings, status: RootResult, busy: Boolean, showRootDialog: MutableState<Boolean>) {
    // A plain column, not a card component, despite the name.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The section title.
        Text(stringResource(R.string.root_status_card_title), style = MaterialTheme.typography.titleMedium)
        // The warning is shown in the error colour.
        Text(stringResource(R.string.root_audit_warning), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        // Enabling without consent opens the consent dialog instead.
        val onToggle = { enabled: Boolean ->
            if (enabled && !settings.rootConsentGranted) showRootDialog.value = true else model.setRootEnabled(enabled)
        }
        // The whole row is the toggle. Its value reads rootEnabled, so when consent is missing the
        // switch stays off until the dialog grants consent.
        Row(Modifier.toggleable(settings.rootEnabled, role = Role.Switch, onValueChange = onToggle), verticalAlignment = Alignment.CenterVertically) {
            // The title and the consent line stack to the left of the switch.
            Column(Modifier.weight(1f)) {
                // The switch's title.
                Text(stringResource(R.string.root_use_consent), style = MaterialTheme.typography.titleSmall)
                // The consent line shows granted or missing, following rootConsentGranted.
                Text(stringResource(R.string.root_consent_label) + ": " + stringResource(
                    if (settings.rootConsentGranted) R.string.root_consent_granted else R.string.root_consent_missing),
                    style = MaterialTheme.typography.labelSmall)
            }
            // Display only; the row handles taps.
            Switch(settings.rootEnabled, null)
        }
        // The current status, mapped to a resource by rootStatusLabel.
        Text(stringResource(R.string.root_status) + ": " + stringResource(rootStatusLabel(status.status)))
        // Root on, but su refuses it now: the root manager took the grant back.
        if (settings.rootEnabled && (status.status == PermissionState.DENIED || status.status == PermissionState.PERMANENTLY_DENIED)) {
            // This note appears only when root is enabled but the status is DENIED or
            // PERMANENTLY_DENIED.
            Text(stringResource(R.string.root_required_note), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        // The su path, shown only once the check has found one.
        status.suPath?.let { Text(stringResource(R.string.root_su_path) + ": " + it, style = MaterialTheme.typography.bodySmall) }
        // The manager line is shown only when a name is known.
        status.managerName?.let { Text(stringResource(R.string.root_manager_version) + ": " + it, style = MaterialTheme.typography.bodySmall) }
        // The last-check time is shown only after a check, in the device's default date and time
        // style.
        status.checkedAtEpochMillis?.let {
            // The check time comes from epoch millis.
            Text(stringResource(R.string.root_last_checked) + ": " + DateFormat.getDateTimeInstance().format(Date(it)), style = MaterialTheme.typography.bodySmall)
        }
        // The action buttons.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Detection is disabled while busy.
            OutlinedButton(onClick = model::refresh, enabled = !busy) { Text(stringResource(R.string.root_detect)) }
            // Revoke appears only while consent is granted.
            if (settings.rootConsentGranted) {
                // The button text is an untranslated literal.
                TextButton(onClick = model::revokeRootConsent) { Text("Revoke consent") }
            }
        }
    }
}

/**
 * An exhaustive when: each PermissionState maps to a status string resource.
 */
private fun rootStatusLabel(state: PermissionState): Int = when (state) {
    // GRANTED shows as ready.
    PermissionState.GRANTED -> R.string.root_status_ready
    PermissionState.DENIED -> R.string.root_status_denied
    PermissionState.PERMANENTLY_DENIED -> R.string.root_status_perm_denied
    // UNKNOWN is shown as not checked.
    PermissionState.UNKNOWN -> R.string.root_status_not_checked
    // UNSUPPORTED maps to root_check.
    PermissionState.UNSUPPORTED -> R.string.root_check
}

/** Termux setup: its steps and connection test, and the setup command to copy. */
@Composable
private fun TermuxDialog(onClose: () -> Unit) {
    // Used for the runner, the permission request and the setup content.
    val context = LocalContext.current
    // The clipboard is handed to SettingsAction(1, ...) for the copy button.
    val clipboard = LocalClipboardManager.current
    // Remembered, so the one runner is reused across recompositions.
    val runner = remember { TermuxCommandRunner(context.applicationContext) }
    // Starts with the runner's current answer and is then updated by the permission result.
    val granted = remember { mutableStateOf(runner.canRunCommands()) }
    // A busy flag shared with TermuxSetupContent.
    val busy = remember { mutableStateOf(false) }
    // Starts empty and is filled by TermuxSetupContent.
    val result = remember { mutableStateOf("") }
    // Stores the permission result, so TermuxSetupContent sees it at once.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted.value = it }
    // Close and dismiss both call onClose, and the caller then checks the permission again for its
    // row.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Close") } },
        dismissButton = { TextButton(onClick = { SettingsAction(1, clipboard).invoke() }) { Text("Copy Termux setup command") } },
        title = { Text("Connect Termux build tools") },
        text = {
            TermuxSetupContent(LocalUriHandler.current, runner, launcher, context, rememberCoroutineScope(), granted, busy, result)
        },
    )
}
