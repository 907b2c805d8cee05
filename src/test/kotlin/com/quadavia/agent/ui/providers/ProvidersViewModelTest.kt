/*
 * Tests the providers view model on the TestGraph repositories, with a MockWebServer as the
 * provider's /v1 endpoint. stored creates a provider pointing at the server, and modelsReply is a
 * model list with two ids. One test looks up an id that doesn't exist. The other fetches a
 * provider's models and then makes the first one the default.
 */
package com.quadavia.agent.ui.providers

import app.provider.NewProvider
import app.provider.ProviderKind
import app.ui.models.PlainText
import app.ui.models.ResourceText
import com.quadavia.agent.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProvidersViewModelTest {
    private val graph = TestGraph()
    private val server = MockWebServer()
    private val vm = graph.providersViewModel()

    @After
    fun close() {
        server.shutdown()
        graph.close()
    }

    /**
     * Each call creates a new provider row; key may be null for a provider with no API key.
     */
    private fun stored(key: String? = "sk-test-1234567890") = runBlocking {
        graph.providers.createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, key, null, null, true))
    }

    private fun modelsReply() = MockResponse().setBody("""{"data":[{"id":"gpt-a"},{"id":"gpt-b"}]}""")

    @Test
    fun unknownProviderIdReportsNotFound() {
        vm.initialize("missing", null)
        awaitUntil { vm.error.value != null }
        assertEquals(PlainText("Provider not found"), vm.error.value)
        // After a failed lookup the form holds no id.
        assertNull(vm.form.value.id)
    }

    @Test
    fun fetchedModelsAreStoredAndTheFirstBecomesTheDefaultModel() = runBlocking<Unit> {
        val provider = stored()
        // With no models stored yet, setDefaultModel has nothing to pick and reports an error.
        vm.setDefaultModel(provider)
        awaitUntil { vm.error.value != null }
        assertEquals(ResourceText(R.string.providers_load_model_settings_error), vm.error.value)

        server.enqueue(modelsReply())
        vm.fetchModels(provider)
        awaitUntil { vm.actionMessage.value != null }
        assertEquals(ResourceText(R.string.models_updated_for_provider), vm.actionMessage.value)
        // The models are stored in the order the server listed them.
        assertEquals(listOf("gpt-a", "gpt-b"), graph.models.listByProvider(provider.id).map { it.modelId })

        vm.clearActionMessage()
        // The message is cleared first, so the wait below sees only this call's message. With
        // gpt-a listed first, it becomes the default model.
        vm.setDefaultModel(provider)
        awaitUntil { vm.actionMessage.value != null }
        val settings = graph.settings.settings.first()
        assertEquals(provider.id, settings.defaultProviderId)
        assertEquals("gpt-a", settings.defaultModelId)
    }
}
