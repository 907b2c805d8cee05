/*
 * Seeds one provider, forces the shared signature verifier open, and launches MainActivity as the
 * system would. It then walks the real navigation: drawer to settings, into providers and a
 * provider's editor, models and license. Every step out goes through the back dispatcher. After
 * each back, the test checks that the screen just left is gone and the one beneath is shown again,
 * so a route that fails to pop breaks the test. The seeded provider's base URL comes from a local
 * MockWebServer, which is shut down after each test.
 */
package com.quadavia.agent

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import app.domain.ProviderRepository
import app.provider.NewProvider
import app.provider.ProviderKind
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment

/** AgentApp's routes behind the gate: from the chat, through the drawer and the settings rows, to each screen and back. */
@RunWith(RobolectricTestRunner::class)
class AppRoutesTest {
    /**
     * Runs when the test instance is constructed, before the rule or any activity exists, so the
     * volume is present when the chat screen first composes.
     */
    init {
        ShadowEnvironment.addExternalDir("emulated") // the volume the chat screen's Environment.isExternalStorageManager() looks at
    }

    /**
     * An empty compose rule owns no activity; it attaches to whatever ActivityScenario launches
     * below.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    private val server = MockWebServer()

    @After
    fun close() = server.shutdown()

    /**
     * Resolves the resource in the app's current locale and asserts that a node with exactly that
     * text exists.
     */
    private fun shows(id: Int) = compose.onNodeWithText(app.getString(id)).assertExists()

    @Test
    fun fromTheChatEachScreenIsReachedAndLeft() {
        // Singletons are fetched from Hilt's generated component, so the test changes the same
        // verifier instance the activity injects. Setting signatureValid lets MainActivity past
        // its tamper screen.
        val component = app.generatedComponent() as SingletonCImpl
        (SingletonCImpl.getSecurityGuardProvider(component).get() as SignatureVerifier).signatureValid = true
        // The provider is written and awaited before launch, so the stored row already exists when
        // the settings screens first load.
        runBlocking {
            (SingletonCImpl.getProviderRepositoryImplProvider(component).get() as ProviderRepository)
                .createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, null, null, null, true))
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val back = { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            compose.onNodeWithContentDescription(app.getString(R.string.nav_chats)).performClick()
            compose.onNodeWithText(app.getString(R.string.nav_settings)).performClick()
            shows(R.string.settings_general_header)

            // Providers, then the stored provider's editor (the unlabelled edit button beside its row's switch), with its name in the field.
            compose.onNodeWithText(app.getString(R.string.settings_providers_title)).performClick()
            // onNode fails unless exactly one node matches. The match is a clickable node with a
            // toggleable sibling and no text of its own, which keeps the row's labelled parts from
            // matching.
            compose.onNode(hasClickAction() and hasAnySibling(isToggleable()) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
            compose.onNode(hasSetTextAction() and hasText("Mock")).assertExists()
            back()
            // The editable field holding the name is gone, yet the name still shows as plain text.
            // This proves back returned to the provider list rather than to settings.
            compose.onNode(hasSetTextAction() and hasText("Mock")).assertDoesNotExist()
            compose.onNodeWithText("Mock").assertExists()
            back()

            compose.onNodeWithText(app.getString(R.string.settings_models_title)).performClick()
            // No model has been added, so the models screen shows its empty-list text.
            shows(R.string.model_list_empty)
            back()

            // The settings list shows only its first rows on this small screen.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.getString(R.string.license_heading)))
            compose.onNodeWithText(app.getString(R.string.license_heading)).performClick()
            shows(R.string.license_inactive_title)
            shows(R.string.license_activate)
            back()
            // After back, no node shows the license screen's title, and the settings row for it is
            // visible again.
            compose.onAllNodesWithText(app.getString(R.string.license_inactive_title)).assertCountEquals(0)
            shows(R.string.license_heading)

            back()
            // A final back from settings reaches the chat, where the top bar title and the
            // drawer's entry give two new-chat texts.
            compose.onAllNodesWithText(app.getString(R.string.new_chat)).assertCountEquals(2)
        }
    }
}
