/*
 * Drives the models screen composable with the ModelsViewModel built by the app's generated
 * component, and a MockWebServer serves the provider's model list. The view model is registered in
 * a hand-made ViewModelStoreOwner supplied through LocalViewModelStoreOwner, so the screen's own
 * lookup returns this instance. Providers are created through the component's provider repository.
 * Tests then read stored models and settings back through the view model's repositories to check
 * what the UI wrote.
 */
package app.ui.models

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.test.core.app.ApplicationProvider
import app.domain.ProviderRepository
import app.provider.ModelDraft
import app.provider.ModelSource
import app.provider.NewProvider
import app.provider.ProviderKind
import app.security.TestAndroidKeyStore
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.ui.models.ModelsViewModel
import com.quadavia.agent.ui.providers.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The models screen (ModelsUiKt.modelsScreen) with the component's ModelsViewModel; the provider is a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class ModelsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val server = MockWebServer()
    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    private val component = app.generatedComponent() as SingletonCImpl
    private val vm = run {
        // The test keystore is installed before the component builds the view model and its
        // dependencies.
        TestAndroidKeyStore.install()
        SingletonFactory(component, 2, 1).get() as ModelsViewModel
    }

    /** The screen's own view-model lookup (no Hilt activity here) finds [vm] in this owner's store. */
    private val owner = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }.also { o ->
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(o.viewModelStore, object : ViewModelProvider.Factory {
            // The factory ignores modelClass and returns vm; the indexing call below stores it, so
            // later lookups through this owner get the same instance.
            override fun <T : ViewModel> create(modelClass: Class<T>) = vm as T
        })[ModelsViewModel::class.java]
    }

    @After
    fun close() = server.shutdown()

    /**
     * The base URL points at the mock server's /v1, so model refreshes for this provider hit the
     * enqueued responses; the returned provider's id is used by addProviderWithModel.
     */
    private fun addProvider() = runBlocking {
        (SingletonCImpl.getProviderRepositoryImplProvider(component).get() as ProviderRepository)
            .createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, "sk-test-1234567890", null, null, true))
    }

    private fun show() = compose.setContent {
        // Composes the screen under the owner above so its view-model lookup resolves to vm.
        CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { modelsScreen({}, null, currentComposer, 0) }
    }

    /**
     * Blocks the test thread for the first emission of stored models with their providers.
     */
    private fun stored() = runBlocking { vm.modelRepository.observeModelsWithProviders().first() }

    /**
     * Finds an editable field by its label text.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /**
     * Polls up to 10 s for any node with the text, for messages that appear only after background
     * work finishes.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** A provider with one manual model, so its group (with the refresh button) shows. */
    private fun addProviderWithModel() = addProvider().also {
        runBlocking { vm.modelRepository.addManualModel(it.id, ModelDraft("local", "Local", false, false, false, null)) }
    }

    @Test
    fun emptyStateShowsWithoutModels() {
        addProvider()
        show()
        compose.onNodeWithText("No models yet").assertExists()
    }

    @Test
    fun providersModelsAreRefreshedListedAndOneMarkedDefault() {
        val provider = addProviderWithModel()
        show()
        server.enqueue(MockResponse().setBody("""{"data":[{"id":"gpt-a"},{"id":"gpt-b"}]}"""))
        compose.onAllNodesWithContentDescription("Refresh models").onFirst().performClick()
        waitForText("Models refreshed")
        compose.onNodeWithText("Mock").assertExists()
        compose.onNode(hasText("gpt-a", substring = true)).assertExists()
        compose.onNode(hasText("gpt-b", substring = true)).assertExists()
        assertEquals(setOf("local", "gpt-a", "gpt-b"), stored().map { it.model.modelId }.toSet())

        compose.onNode(hasContentDescription("Set as default model") and hasAnyAncestor(hasText("gpt-a", substring = true))).performClick()
        awaitUntil { runBlocking { vm.settingsRepository.settings.first().defaultModelId == "gpt-a" } }
        assertEquals(provider.id, runBlocking { vm.settingsRepository.settings.first().defaultProviderId })
    }

    @Test
    fun refreshFailureShowsTheError() {
        addProviderWithModel()
        show()
        // A 401 makes the refresh fail: the error text shows and the stored list still holds only
        // the manual model.
        server.enqueue(MockResponse().setResponseCode(401))
        compose.onAllNodesWithContentDescription("Refresh models").onFirst().performClick()
        waitForText("Could not refresh the models.")
        assertEquals(listOf("local"), stored().map { it.model.modelId })
    }

    @Test
    fun manualModelIsAddedEditedAndDeletedAfterConfirm() {
        addProvider()
        show()
        compose.onAllNodesWithContentDescription("Add model").onLast().performClick()
        field("Model ID").performTextInput("local-7b")
        field("Display name").performTextInput("Local 7B")
        field("Context window").performTextInput("8192")
        compose.onAllNodes(isToggleable()).onFirst().performScrollTo().performClick()
        compose.onAllNodes(isToggleable()).onLast().performScrollTo().performClick()
        compose.onNodeWithText("Save model").performClick()
        awaitUntil { stored().isNotEmpty() }
        val added = stored().single().model
        assertEquals("local-7b", added.modelId)
        assertEquals("Local 7B", added.displayName)
        assertEquals(8192, added.contextWindow)
        assertTrue(added.supportsReasoning)
        assertTrue(added.supportsVision)
        assertEquals(ModelSource.MANUAL, added.source)
        waitForText("Model saved")

        compose.onNode(hasContentDescription("Edit")).performClick()
        field("Display name").performTextReplacement("Local seven")
        compose.onNodeWithText("Save model").performClick()
        awaitUntil { stored().single().model.displayName == "Local seven" }

        compose.onNode(hasContentDescription("Delete")).performClick()
        compose.onNodeWithText("Delete model?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        awaitUntil { stored().isEmpty() }
    }

    @Test
    fun formRefusesBlankIdBlankProviderAndNonPositiveWindow() {
        show()
        compose.onAllNodesWithContentDescription("Add model").onLast().performClick()
        compose.onNodeWithText("Save model").performClick()
        compose.onNodeWithText("The model ID is required.").assertExists()
        field("Model ID").performTextInput("m")
        compose.onNodeWithText("Save model").performClick()
        compose.onNodeWithText("Choose a provider.").assertExists()
        compose.onNodeWithText("Cancel").performClick()

        addProvider()
        // Lets the screen pick up the new provider before the dialog opens again.
        compose.waitForIdle()
        compose.onAllNodesWithContentDescription("Add model").onLast().performClick()
        field("Model ID").performTextInput("m")
        field("Context window").performTextInput("0")
        compose.onNodeWithText("Save model").performClick()
        compose.onNodeWithText("The context window must be a positive number.").assertExists()
        assertTrue(stored().isEmpty())
    }
}
