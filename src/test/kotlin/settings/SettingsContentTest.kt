/*
 * Drives the settings screen's composable against the application's real singletons in
 * Robolectric: the database, settings store, key cipher, audit repository and permission broker,
 * with the settings view model taken from the factory. show composes SettingsContent from the view
 * model's state flows and passes it dialog flags and navigation callbacks that the tests can read.
 * Each test clicks rows found by scrolling the list, then waits with await for the store or the
 * view model to change. Helpers answer the RUN_COMMAND request the screen sends and read the
 * stored settings.
 */
package settings

import android.app.Application
import android.app.PendingIntent
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import agent.AgentPermissionRequest
import agent.PermissionDecision
import agent.PermissionType
import app.provider.CompressOutput
import app.provider.ExecEngineType
import app.provider.LanguageSetting
import app.provider.ModeOption
import app.provider.PermissionMode
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.repository.RootAuditRepository
import app.security.KeyStoreApiKeyCipher
import app.security.TestAndroidKeyStore
import app.settings.SettingsRepositoryImpl
import app.ui.models.ResourceText
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.R
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.data.local.entity.ModelEntity
import com.quadavia.agent.data.local.entity.ProviderEntity
import app.provider.ModelSource
import com.quadavia.agent.ui.settings.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import permission.AgentPermissionBrokerImpl

@RunWith(AndroidJUnit4::class)
class SettingsContentTest {
    @get:Rule
    val rule = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val component = (app as QuadaViaApplication).generatedComponent() as SingletonCImpl
    private val db = SingletonCImpl.getProvideDatabaseProvider(component).get() as QuadaViaDatabase
    private val store = SingletonCImpl.getSettingsRepositoryImplProvider(component).get() as SettingsRepositoryImpl
    /**
     * The test key store is installed as this field is set, before any test encrypts an API key
     * with the cipher.
     */
    private val cipher = (SingletonCImpl.getKeystoreApiKeyCipherProvider(component).get() as KeyStoreApiKeyCipher).also { TestAndroidKeyStore.install() }
    private val audit = SingletonCImpl.getRootAuditRepositoryImplProvider(component).get() as RootAuditRepository
    private val broker = SingletonCImpl.getAgentPermissionBrokerImplProvider(component).get() as AgentPermissionBrokerImpl

    // The component's view model, as the settings route gets it.
    private val model = SingletonFactory(component, 4, 1).get() as SettingsViewModel
    /**
     * Passed to SettingsContent as state; a test reads them to see whether a click asked for the
     * root consent or reset dialog.
     */
    private val rootDialog = mutableStateOf(false)
    private val resetDialog = mutableStateOf(false)
    /**
     * Set by the navigation callbacks in show to the screen a click asked for.
     */
    private var opened = ""

    /**
     * Cancels the view model's scope after each test so its coroutines end with that test.
     */
    @After
    fun close() = model.viewModelScope.cancel()

    init {
        ShadowEnvironment.addExternalDir("emulated") // the volume the All files access row looks at
    }

    /**
     * Each flow is collected as state here, so the content recomposes whenever the view model
     * updates it.
     */
    private fun show() = rule.setContent {
        val settings = model.settings.collectAsState()
        val root = model.rootStatus.collectAsState()
        val entries = model.audit.collectAsState()
        val busy = model.busy.collectAsState()
        SettingsContent(model, settings.value, root.value, entries.value, busy.value, rootDialog, resetDialog, Modifier,
            onOpenProviders = { opened = "providers" }, onOpenModels = { opened = "models" })
    }

    /** The row with [text], scrolled into the list's view. */
    private fun row(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        // A row off screen may not be composed yet, so the single node with a scroll action is
        // scrolled to it first; onNode fails if no node or more than one node can scroll.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring))
        return rule.onNodeWithText(text, substring)
    }

    /**
     * Opens the row's picker, taps the choice by its text, and waits for composition to settle.
     */
    private fun pick(rowTitle: String, choice: String) {
        row(rowTitle).performClick()
        rule.onNodeWithText(choice).performClick()
        rule.waitForIdle()
    }

    /**
     * Reads the latest settings straight from the store, not from the view model.
     */
    private fun stored() = runBlocking { store.settings.first() }

    /**
     * Waits for [condition], running what the view model posted to the main thread meanwhile. A check that throws counts
     * as not yet: a settings read that meets the store's write in flight was seen to find no file on CI.
     */
    private fun await(condition: () -> Boolean) = rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); runCatching(condition).getOrDefault(false) }

    @Test
    fun eachSettingIsStoredAndShownAgain() {
        show()
        pick("Theme", "Dark")
        pick("Language", "English")
        pick("Tool permissions", "Read only")
        pick("Default reasoning", "HIGH")
        pick("Output compression", "MAX")
        row("Max agent steps").performTextReplacement("30")
        row("Save").performClick()
        // Only the steps value is waited on; the other choices are then read from the same
        // snapshot of the store.
        await { stored().maxAgentSteps == 30 }

        val s = stored()
        assertEquals(ModeOption.DARK, s.theme)
        assertEquals(LanguageSetting.ENGLISH, s.locale)
        // AppCompatDelegate applies the locales on API 33+ only through an AppCompat activity, which this host has none of.
        assertEquals(PermissionMode.READ_ONLY, s.permissionMode)
        assertEquals(ReasoningLevel.HIGH, s.defaultReasoning)
        assertEquals(CompressOutput.MAX, s.compressOutput)
        // Every chosen value is shown again on its row.
        row("Dark").assertExists()
        row("English").assertExists()
        row("Read only").assertExists()
        row("HIGH").assertExists()
        row("MAX").assertExists()
        row("30").assertExists()
    }

    @Test
    fun compiledRowsRootCardAssistantModelAndAllFilesAccess() {
        runBlocking {
            // Provider p1, with an encrypted key, and model m1 (id gpt-4o, shown as GPT-4o) give
            // the assistant model picker one choice.
            db.providerDao().insert(ProviderEntity("p1", "Local", "http://h/v1", cipher.encrypt("sk-1234567890abcdef"), ProviderKind.OPENAI, null, null, true, null, 1, 1))
            db.modelDao().upsert(ModelEntity("m1", "p1", "gpt-4o", "GPT-4o", true, false, true, 8192, ModelSource.MANUAL, null))
        }
        show()
        row(app.getString(R.string.root_status_card_title)).assertExists()
        row(app.getString(R.string.root_audit_warning)).assertExists()
        // No Termux here: the Termux row says how to connect it.
        row("Connect Termux to install tools and build Android apps").assertExists()
        // With nothing stored, the tool permissions row shows the manual mode's label.
        row(app.getString(R.string.permission_mode_manual)).assertExists() // the default tool permissions

        row(app.getString(R.string.assistant_brain_runtime))
        // The picker is found by its content description and clicked only once a node with that
        // description is enabled.
        await { rule.onAllNodes(hasContentDescription(app.getString(R.string.assistant_brain_runtime)) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription(app.getString(R.string.assistant_brain_runtime)).performClick()
        rule.onNodeWithText("GPT-4o").performClick()
        // The stored default is provider p1 and the model's id gpt-4o, not the row key m1.
        await { stored().defaultProviderId == "p1" && stored().defaultModelId == "gpt-4o" }

        row(app.getString(R.string.settings_storage_access)).performClick()
        // The storage row opens the all-files access settings page for this package, whose data is
        // "package:" plus the package name.
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.action)
        assertEquals("package:" + app.packageName, page.dataString)
    }

    @Test
    fun switchesStoreStreamingTokenSaverAndCompactOutput() {
        show()
        // The wait makes sure the loaded settings have streaming on, so the click below turns it
        // off.
        await { model.settings.value.streamEnabled }
        row("Streaming").performClick()
        row("Token saver on").performClick()
        row("Compact tool output").performClick()
        // One click each; the store must then hold all three off.
        await { !stored().streamEnabled && !stored().tokenSaverEnabled && !stored().compactToolOutput }
        row("Token saver off").assertExists()
        row("Streaming").assertIsOff()
    }

    @Test
    fun maxStepsBelowOneIsStoredAsOne() {
        show()
        // 0 is below the minimum, so the save stores 1 and the row shows 1.
        row("Max agent steps").performTextReplacement("0")
        row("Save").performClick()
        await { stored().maxAgentSteps == 1 }
        row("1").assertExists()
    }

    @Test
    fun providerAndModelCountsOpenTheirScreens() {
        runBlocking {
            db.providerDao().insert(ProviderEntity("p1", "Local", "http://h/v1", cipher.encrypt("sk-1234567890abcdef"), ProviderKind.OPENAI, null, null, true, null, 1, 1))
        }
        show()
        // With one provider and no models the counts read "1 providers" and "0 models"; the test
        // waits for the provider count to appear before clicking it.
        await { rule.onAllNodes(hasText("1 providers")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("1 providers").performClick()
        assertEquals("providers", opened)
        rule.onNodeWithText("0 models").performClick()
        assertEquals("models", opened)
    }

    @Test
    fun rootNeedsConsentThenEnablesAndDetectionReportsItNotGranted() {
        show()
        // Scrolls the root rows into view before the calls below.
        row("Detect root")
        // Enabling without consent is refused (the switch opens the consent dialog before this).
        model.setRootEnabled(true)
        await { model.error.value != null }
        // The refusal shows as an error, and rootEnabled stays false in the store.
        assertEquals(ResourceText(R.string.settings_root_consent_required), model.error.value)
        assertFalse(stored().rootEnabled)

        // requestRoot stores both the consent and root enabled.
        model.requestRoot() // the consent dialog's OK
        await { stored().rootEnabled && stored().rootConsentGranted }
        row("Consent: Given").assertExists()

        row("Detect root").performClick()
        await { model.actionMessage.value != null }
        // No su here: not granted, and the message says so.
        assertEquals(ResourceText(R.string.root_check), model.actionMessage.value)
        row("Status: Root access is not available.").assertExists()

        // Cleared first, so the wait after revoking sees only the revoke's message.
        model.clearActionMessage()
        row("Revoke consent").performClick()
        await { model.actionMessage.value != null }
        // Revoking consent also turns root off.
        assertFalse(stored().rootConsentGranted)
        assertFalse(stored().rootEnabled)
        assertEquals(ResourceText(R.string.settings_root_revoked), model.actionMessage.value)
    }

    @Test
    fun rootSwitchWithoutConsentOpensTheConsentDialog() {
        show()
        row("Detect root")
        // Without stored consent the switch only raises rootDialog and stores nothing.
        row("Allow root commands").performClick()
        assertTrue(rootDialog.value)
        assertFalse(stored().rootEnabled)
    }

    @Test
    fun auditLogListsAndClears() {
        // One audit entry is recorded, so the log has a row to show and then clear.
        runBlocking { audit.recordAudit("ls /data", "/", ExecEngineType.ROOT, 0, 12) }
        show()
        row("ls /data").assertExists()
        row("Clear audit log").performClick()
        // The log counts as cleared once the 10 most recent entries read back empty.
        await { runBlocking { audit.observeRecent(10).first().isEmpty() } }
        row("No root commands have run yet.").assertExists()
    }

    @Test
    fun termuxSetupTestsTheConnectionAndCopiesTheSetupCommand() {
        // The package is installed and RUN_COMMAND granted, so the section reports the permission
        // as granted.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.termux" })
        shadowOf(app).grantPermissions("com.termux.permission.RUN_COMMAND")
        show()
        row("Command permission granted", substring = true).assertExists()
        row("Build tools / Termux").performClick()
        rule.onNodeWithText("Test connection").performClick()
        // The Test connection click starts a service carrying the command, and answerTermux
        // replies to it with this stdout.
        answerTermux("Termux connected\n/data/data/com.termux/files/usr/bin/pkg\n")
        await { rule.onAllNodes(hasText("Termux connected", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Test connection").assertExists()

        rule.onNodeWithText("Copy Termux setup command").performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied setup command must contain allow-external-apps=true.
        assertTrue(clip.getItemAt(0).text.contains("allow-external-apps=true"))
    }

    /** Plays Termux: takes the RUN_COMMAND intent and sends the result back through its PendingIntent. */
    private fun answerTermux(stdout: String) {
        // Polls the started services for up to 10 seconds; if none arrives, intent!! throws.
        var intent: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (intent == null && System.currentTimeMillis() < deadline) {
            rule.waitForIdle()
            intent = shadowOf(app).nextStartedService
        }
        @Suppress("DEPRECATION")
        val reply = intent!!.getParcelableExtra<PendingIntent>("com.termux.RUN_COMMAND_PENDING_INTENT")!!
        // Under the key result, the bundle carries stdout, an empty stderr and exit code 0.
        reply.send(app, 0, Intent().putExtra("result", Bundle().apply {
            putString("stdout", stdout)
            putString("stderr", "")
            putInt("exitCode", 0)
        }))
        // Idles the main looper so the reply is delivered before the caller waits on the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun clearPermissionsDeniesPendingRequests() {
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val waiting = GlobalScope.async(Dispatchers.IO) {
            broker.request(AgentPermissionRequest("r1", "s1", 1, "c1", "exec", "Run", "ls", PermissionType.COMMAND_EXECUTION, emptyList(), "ls", null, null, false))
        }
        // The request is already pending before the screen is shown and the clear is clicked.
        await { broker.pendingRequests().isNotEmpty() }
        show()
        row("Clear saved permissions").performClick()
        await { waiting.isCompleted }
        // Clearing saved permissions also denies the pending request.
        assertEquals(PermissionDecision.DENY, runBlocking { waiting.await() })
        await { model.actionMessage.value != null }
        assertEquals(ResourceText(R.string.msg_permissions_cleared), model.actionMessage.value)
    }

    @Test
    fun clearAllDataEmptiesTheDatabase() {
        runBlocking {
            // The provider is also set as the default, so the clear has something to remove in
            // both the database and the settings.
            db.providerDao().insert(ProviderEntity("p1", "Local", "http://h/v1", cipher.encrypt("sk-1234567890abcdef"), ProviderKind.OPENAI, null, null, true, null, 1, 1))
            store.setDefaultProviderId("p1")
        }
        show()
        row("Clear all data").performClick()
        await { model.actionMessage.value != null }
        assertEquals(ResourceText(R.string.settings_data_cleared), model.actionMessage.value)
        assertTrue(runBlocking { db.providerDao().getById("p1") } == null)
        // The default provider id is reset to null along with the rows.
        assertEquals(null, stored().defaultProviderId)
    }

    @Test
    fun resetOpensItsDialogAndTurnsRootOff() {
        runBlocking {
            // Root consent and root enabled start on, so the reset has to turn them off.
            store.setRootConsentGranted(true)
            store.setRootEnabled(true)
        }
        show()
        row("Reset settings").performClick()
        // The row click only raises resetDialog; nothing is reset until restoreDefaults runs.
        assertTrue(resetDialog.value)
        model.restoreDefaults() // the dialog's confirm
        await { model.actionMessage.value != null }
        assertFalse(stored().rootConsentGranted)
        assertFalse(stored().rootEnabled)
        assertEquals(ResourceText(R.string.settings_cleared), model.actionMessage.value)
    }
}
