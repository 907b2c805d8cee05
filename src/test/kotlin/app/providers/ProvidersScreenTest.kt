/*
 * Drives the providers list and the provider editor through the Compose test rule, using the
 * ProvidersViewModel and ProviderRepository taken from the application's Hilt component. Because
 * the screens and the test use the same component, what the UI saves can be read straight back
 * through the repository, and providers the test stores show up in the UI. Providers point their
 * base URL at a MockWebServer, so fetching models and the connection test receive the responses
 * the test queues. Repository work runs on Dispatchers.IO and view-model work on the main looper,
 * so tests poll with awaitUntil or waitForText instead of asserting right away.
 */
package app.providers

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.provider.NewProvider
import app.provider.ProviderKind
import app.repository.ProviderRepository
import app.security.TestAndroidKeyStore
import app.ui.compose.ProviderDetailScreen
import app.ui.compose.ProvidersListScreen
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.ui.providers.ProvidersViewModel
import com.quadavia.agent.ui.providers.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The providers list and the provider editor (UiHelpersKt) with the component's ProvidersViewModel; the provider is a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class ProvidersScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val server = MockWebServer()
    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    /**
     * Installs the test key store in the same initializer, before the component is fetched, so it
     * is in place before anything built from the component can use it.
     */
    private val component = run {
        TestAndroidKeyStore.install()
        app.generatedComponent() as SingletonCImpl
    }
    // Built on first use, after a test has stored its provider: the list's first query then already holds it.
    private val vm by lazy { SingletonFactory(component, 3, 1).get() as ProvidersViewModel }
    /**
     * Taken from the same component as the view model, so it sees the providers the screens
     * create, and the screens see the providers the test creates.
     */
    private val repository = SingletonCImpl.getProviderRepositoryImplProvider(component).get() as ProviderRepository
    /**
     * Set only by the editor's back callback; tests wait for it after a valid save and expect it
     * still false after failed saves.
     */
    private var back = false

    @After
    fun close() = server.shutdown()

    private fun addProvider() = runBlocking {
        // Stores an enabled OpenAI-kind provider named "Mock" whose base URL is the mock server's
        // /v1 path. The returned provider supplies the id and the masked key that the assertions
        // use.
        repository.createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, "sk-test-1234567890", null, null, true))
    }

    private fun stored() = runBlocking { repository.providersFlow.first() }

    // The list's providers state is set on the repository's IO thread (stateIn runs where its flowOn upstream does), which
    // the test's composition follows inline; the list is first drawn from the stored provider already loaded.
    private fun showList(first: String? = null) {
        // Waits until the view model's providers flow already holds the named provider, so the
        // first frame of the list shows it.
        first?.let { runBlocking { vm.providers.first { list -> list.any { it.name == first } } } }
        compose.setContent { ProvidersListScreen({}, {}, {}, vm) }
        first?.let(::waitForText)
    }

    /**
     * A null id opens an empty form for a new provider; a stored id opens that provider for
     * editing.
     */
    private fun showDetail(id: String?) = compose.setContent { ProviderDetailScreen(id, null, { back = true }, vm) }

    /** Runs the main looper (the view model's work) and the compose clock until [text] shows; then lets a snackbar time out. */
    private fun waitForText(text: String) = awaitUntil {
        compose.waitForIdle()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }.also { compose.mainClock.advanceTimeBy(5_000) }

    private fun scrollTo(label: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))

    /**
     * Scrolls first because the editor is one scrolling column, and fields below the fold have no
     * nodes to match until they come into view.
     */
    private fun field(label: String) = scrollTo(label).let { compose.onNode(hasSetTextAction() and hasText(label)) }

    private fun save() = scrollTo("Save").let { compose.onNodeWithText("Save").performClick() }

    @Test
    fun emptyStateShowsWithoutProviders() {
        showList()
        compose.onNodeWithText("No providers yet").assertExists()
    }

    @Test
    fun rowShowsKindBaseUrlMaskedKeyAndFetchedModelCount() {
        val provider = addProvider()
        showList("Mock")
        compose.onNodeWithText("OPENAI").assertExists()
        compose.onNodeWithText(provider.baseUrl).assertExists()
        compose.onNodeWithText("Key: ${provider.maskedApiKey}").assertExists()
        // No models have been fetched for the new provider yet.
        compose.onNodeWithText("0 models").assertExists()
        // Two model ids in the response give the "2 models" count once the fetch finishes.
        server.enqueue(MockResponse().setBody("""{"data":[{"id":"gpt-a"},{"id":"gpt-b"}]}"""))
        compose.onNodeWithText("Fetch models").performClick()
        waitForText("2 models")
        // The request carries the decrypted key as a bearer token, which shows the key went into
        // storage and came back out intact.
        assertEquals("Bearer sk-test-1234567890", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun connectionTestShowsTheLatencyOrTheFailure() {
        addProvider()
        showList("Mock")
        server.enqueue(MockResponse().setBody("""{"data":[{"id":"gpt-a"}]}"""))
        compose.onNodeWithText("Test").performClick()
        // A successful test reports its latency and the number of models it got back.
        waitForText("ms, 1 models")
        // A 500 response makes the same button report a failure instead.
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"error":{"message":"boom"}}"""))
        compose.onNodeWithText("Test").performClick()
        waitForText("Connection test failed")
    }

    @Test
    fun switchDisablesAndSetDefaultMakesTheProviderDefault() {
        val provider = addProvider()
        showList("Mock")
        // The enable switch is the only toggleable node in the row.
        compose.onNode(isToggleable()).performClick()
        awaitUntil { !stored().single().enabled }
        compose.onNodeWithText("Set as default").performClick()
        awaitUntil { runBlocking { vm.settingsRepository.settings.first().defaultProviderId == provider.id } }
    }

    @Test
    fun deleteAsksFirstThenRemovesTheProvider() {
        addProvider()
        showList("Mock")
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("Delete provider?").assertExists()
        // The dialog has its own "Delete" button; requiring a dialog ancestor tells it apart from
        // the row's button.
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        awaitUntil { stored().isEmpty() }
        compose.onNodeWithText("No providers yet").assertExists()
    }

    @Test
    fun chipsAndFieldsFillTheFormAndSaveStoresTheProviderWithItsKeyEncrypted() {
        showDetail(null)
        // A new form starts with a default base URL. Picking a preset chip fills in that preset's
        // URL and selects its kind; choosing another kind afterwards keeps the URL, as the
        // assertions after saving show.
        compose.onNodeWithText("https://api.openai.com/v1").assertExists()
        compose.onNodeWithText("DeepSeek").performClick()
        compose.onNodeWithText("https://api.deepseek.com/v1").assertExists()
        compose.onNodeWithText("DEEPSEEK").assertIsSelected()
        compose.onNodeWithText("ANTHROPIC").performClick()
        field("Name").performTextReplacement("Mine")
        field("API key").performTextInput("sk-typed-1234567890")
        // Hidden until the eye icon is tapped.
        val password = hasSetTextAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)
        compose.onNode(password).assertExists()
        // The eye icon is the clickable node inside the API key field; after it is tapped, no
        // field carries password semantics.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("API key"))).performClick()
        compose.onNode(password).assertDoesNotExist()
        field("Extra headers (JSON)").performTextInput("{\"X-A\":\"1\"}")
        field("Reasoning config (JSON)").performTextInput("{\"effort\":\"high\"}")
        save()
        awaitUntil { compose.waitForIdle(); back }

        val provider = stored().single()
        assertEquals("Mine", provider.name)
        assertEquals(ProviderKind.ANTHROPIC, provider.kind)
        assertEquals("https://api.deepseek.com/v1", provider.baseUrl)
        assertEquals("{\"X-A\":\"1\"}", provider.customHeadersJson)
        assertEquals("sk-typed-1234567890", runBlocking { repository.getApiKey(provider.id) })
        // The stored column holds the key only in encrypted form, while getApiKey returns the
        // plain text.
        assertFalse(runBlocking { repository.providerDao.getById(provider.id) }!!.apiKeyEncrypted!!.contains("sk-typed"))
    }

    @Test
    fun editShowsTheStoredKeysMaskAndSavesTheEnabledSwitch() {
        val provider = addProvider()
        showDetail(provider.id)
        // The editor loads the provider asynchronously; showing the masked key marks the point
        // where the form is filled.
        waitForText("Key: ${provider.maskedApiKey}")
        compose.onNodeWithText("Mock").assertExists()
        scrollTo("Enabled")
        compose.onNode(isToggleable()).performClick()
        save()
        awaitUntil { compose.waitForIdle(); back }
        assertFalse(stored().single().enabled)
        // The key field was never touched, and saving left the stored key as it was.
        assertEquals("sk-test-1234567890", runBlocking { repository.getApiKey(provider.id) })
    }

    @Test
    fun blankNameOrUrlAndBadJsonGiveTheirErrors() {
        showDetail(null)
        field("Name").performTextReplacement(" ")
        save()
        waitForText("Name and base URL are required.")
        field("Name").performTextReplacement("Mine")
        field("Extra headers (JSON)").performTextInput("[1, 2]")
        save()
        waitForText("Headers must be a JSON object of strings.")
        field("Extra headers (JSON)").performTextReplacement("")
        field("Reasoning config (JSON)").performTextInput("{effort:")
        save()
        waitForText("The reasoning config must be valid JSON.")
        field("Reasoning config (JSON)").performTextReplacement("")
        field("Base URL").performTextReplacement("")
        save()
        waitForText("Name and base URL are required.")
        assertFalse(back)
        // No failed save stored a provider or left the screen.
        assertTrue(stored().isEmpty())
    }
}
