/*
 * Drives SettingsScreen under Robolectric with real view models taken from the app's generated
 * Hilt singleton component, checking the navigation callbacks, the root consent and reset dialogs,
 * the server row and chat export. Each test calls show to compose the screen with a result
 * registry that answers every picker launch, then reaches rows by scrolling the list to their
 * text. Stored settings are checked by reading the repository's flow through await, because the
 * view models write asynchronously and post work to the main looper. After each test, close
 * cancels the scope of each view model that was built.
 */
package settings

import android.net.Uri
import android.os.Looper
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.provider.ModeOption
import app.provider.ReasoningLevel
import app.security.TestAndroidKeyStore
import app.settings.SettingsRepositoryImpl
import app.ui.compose.SettingsScreen
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.R
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.settings.SettingsViewModel
import java.io.File
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** SettingsScreen (top bar, snackbar, dialogs) over the component's view models; SettingsContentTest covers the list's rows. */
@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    private val component = app.generatedComponent() as SingletonCImpl
    /**
     * TestAndroidKeyStore.install runs first, inside the same initializer, so it always happens
     * before the factory builds the settings view model.
     */
    private val model = run { TestAndroidKeyStore.install(); SingletonFactory(component, 4, 1).get() as SettingsViewModel }
    private val store = SingletonCImpl.getSettingsRepositoryImplProvider(component).get() as SettingsRepositoryImpl
    /**
     * Stays null unless a test sets it before show; SettingsScreen receives it as chatModel, and
     * close cancels its scope only when it was set.
     */
    private var chat: ChatViewModel? = null
    private val opened = mutableListOf<String>()
    /**
     * Target of the export tests: the registry below returns this file's Uri for every launch, so
     * the export writes land here and can be read back directly.
     */
    private val picked = File(app.cacheDir, "chat-export")

    /** Plays the system file picker: every launch returns [picked]. */
    private val files = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                // The same Uri answers whatever contract or input was launched, so the Markdown
                // and JSON exports both write to picked.
                dispatchResult(requestCode, Uri.fromFile(picked))
            }
        }
    }

    @After
    fun close() {
        // Cancelling stops coroutines the view models launched, so they don't keep running into
        // the next test.
        model.viewModelScope.cancel()
        chat?.viewModelScope?.cancel()
    }

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so this runs
        // after the fields above are built but before any test composes the screen.
        ShadowEnvironment.addExternalDir("emulated") // the volume the All files access row looks at
    }

    private fun show() = rule.setContent {
        CompositionLocalProvider(LocalActivityResultRegistryOwner provides files) {
            SettingsScreen({}, model, onOpenProviders = { opened += "providers" }, onOpenModels = { opened += "models" },
                onOpenLicense = { opened += "licence" }, chatModel = chat)
        }
    }

    private fun row(text: String): SemanticsNodeInteraction {
        // Scrolling the scrollable node until the text is shown lets rows beyond the first screen
        // be found; hasScrollAction must match exactly one node, or onNode fails.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        return rule.onNodeWithText(text)
    }

    /**
     * Waits for [condition], running what the view models posted to the main thread meanwhile. A check that throws counts
     * as not yet: a settings read that meets the store's write in flight was seen to find no file on CI.
     */
    private fun await(condition: () -> Boolean) = rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); runCatching(condition).getOrDefault(false) }

    /**
     * Counts every node carrying the text, so the check still passes when the text shows in more
     * than one place, where onNodeWithText would fail.
     */
    private fun awaitText(text: String) = await { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun rowsOpenProvidersModelsAndTheLicence() {
        show()
        row(app.getString(R.string.settings_providers_title)).performClick()
        row(app.getString(R.string.settings_models_title)).performClick()
        row(app.getString(R.string.license_heading)).performClick()
        // Each click appends to opened, so the list also proves the rows fired in the order they
        // were clicked.
        assertEquals(listOf("providers", "models", "licence"), opened)
    }

    @Test
    fun consentDialogEnablesRootAndDetectionShowsItsMessage() {
        show()
        row(app.getString(R.string.root_use_consent)).performClick()
        // The consent row opens a dialog; confirming it with the platform OK string is what should
        // set both flags checked next.
        rule.onNodeWithText(app.getString(android.R.string.ok)).performClick()
        // Both rootEnabled and rootConsentGranted must be true; runBlocking reads the flow's first
        // value, and await retries until the write has landed.
        await { runBlocking { store.settings.first().let { it.rootEnabled && it.rootConsentGranted } } }
        row(app.getString(R.string.root_detect)).performClick()
        awaitText(app.getString(R.string.root_check))
    }

    @Test
    fun resetDialogPutsTheSettingsBackToTheirDefaultsAndSaysSo() {
        show()
        row(app.getString(R.string.settings_theme)).performClick()
        rule.onNodeWithText(app.getString(R.string.theme_dark)).performClick()
        // Waiting until DARK is stored makes the later SYSTEM assertion prove the reset rather
        // than an untouched default.
        await { runBlocking { store.settings.first().theme } == ModeOption.DARK }
        row(app.getString(R.string.reset_settings)).performClick()
        // The reset dialog confirms with the common delete string.
        rule.onNodeWithText(app.getString(R.string.common_delete)).performClick()
        awaitText(app.getString(R.string.settings_cleared))
        assertEquals(ModeOption.SYSTEM, runBlocking { store.settings.first().theme })
    }

    @Test
    fun withTheChatTheServerRowShowsTheNodeServingTheApp() {
        chat = SingletonFactory(component, 0, 1).get() as ChatViewModel
        show()
        row(app.getString(R.string.settings_server)).assertExists()
        row("?").assertExists() // the licence server can't be reached from here, so no node answers
    }

    @Test
    fun exportWritesTheOpenChatToThePickedFile() {
        val vm = SingletonFactory(component, 0, 1).get() as ChatViewModel
        chat = vm
        // The session is created before show, so the chat view model already holds a chat with
        // this title when the screen composes.
        runBlocking { vm.createSession(null, "Plan the release", "p1", "m1", ReasoningLevel.HIGH) }
        show()
        row("Markdown").performClick()
        awaitText(app.getString(R.string.export_success))
        // The Markdown export starts with the session title as a level-one heading.
        assertTrue(picked.readText().startsWith("# Plan the release"))
        row("JSON").performClick()
        // The JSON export overwrites the same file, so waiting for a leading brace shows the JSON
        // write has replaced the Markdown one before its contents are checked.
        await { picked.readText().startsWith("{") }
        assertTrue(picked.readText().contains("\"title\":\"Plan the release\""))
    }
}
