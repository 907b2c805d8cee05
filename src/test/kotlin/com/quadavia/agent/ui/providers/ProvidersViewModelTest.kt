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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

    private fun stored(key: String? = "sk-test-1234567890") = runBlocking {
        graph.providers.createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, key, null, null, true))
    }

    private fun modelsReply() = MockResponse().setBody("""{"data":[{"id":"gpt-a"},{"id":"gpt-b"}]}""")

    @Test
    fun newProviderFromPresetIsSavedWithItsKeyEncrypted() = runBlocking<Unit> {
        vm.initialize("new", ProviderKind.DEEPSEEK)
        assertEquals("DeepSeek", vm.form.value.name)
        assertEquals("https://api.deepseek.com/v1", vm.form.value.baseUrl)
        vm.applyPreset(ProviderKind.OPENROUTER)
        assertEquals(ProviderKind.OPENROUTER, vm.form.value.kind)
        assertEquals("OpenRouter", vm.form.value.name)
        vm.setName("Local")
        vm.setBaseUrl(server.url("/v1").toString())
        vm.setApiKey(" sk-secret-abcdef123456 ")
        vm.setCustomHeaders("{\"X-Team\":\"a\"}")

        vm.save()
        awaitUntil { vm.saved.value }

        val provider = graph.providers.providersFlow.first().single()
        assertEquals("Local", provider.name)
        assertEquals(ProviderKind.OPENROUTER, provider.kind)
        assertEquals("{\"X-Team\":\"a\"}", provider.customHeadersJson)
        assertEquals("sk-secret-abcdef123456", graph.providers.getApiKey(provider.id))
        val encrypted = graph.db.providerDao().getById(provider.id)!!.apiKeyEncrypted!!
        assertFalse(encrypted.contains("sk-secret"))
        assertEquals(ResourceText(R.string.providers_message_saved), vm.actionMessage.value)
        assertFalse(vm.saving.value)
        vm.consumeSaved()
        assertFalse(vm.saved.value)
    }

    @Test
    fun blankFieldsAndBadJsonAreRefusedWithTheirErrors() = runBlocking<Unit> {
        vm.startNew(ProviderKind.OPENAI)
        vm.setName(" ")
        vm.save()
        assertEquals(ResourceText(R.string.providers_error_required), vm.error.value)
        vm.setName("Mock")
        vm.setBaseUrl("")
        vm.save()
        assertEquals(ResourceText(R.string.providers_error_required), vm.error.value)
        vm.setBaseUrl("http://127.0.0.1/v1")
        vm.setCustomHeaders("[1, 2]")
        vm.save()
        assertEquals(ResourceText(R.string.providers_error_invalid_headers), vm.error.value)
        vm.setCustomHeaders("")
        vm.setReasoningConfig("{effort:")
        vm.save()
        assertEquals(ResourceText(R.string.providers_error_invalid_reasoning_config), vm.error.value)
        assertFalse(vm.saved.value)
        assertTrue(graph.providers.providersFlow.first().isEmpty())
    }

    @Test
    fun editLoadsTheMaskedKeyAndKeepsTheKeyWhenLeftBlank() = runBlocking<Unit> {
        val provider = stored()
        vm.initialize(provider.id, null)
        awaitUntil { vm.form.value.id == provider.id }
        assertTrue(vm.form.value.hasExistingKey)
        assertEquals(provider.maskedApiKey, vm.form.value.maskedApiKey)
        assertEquals("", vm.form.value.apiKey)

        vm.setName("Renamed")
        vm.setEnabled(false)
        vm.save()
        awaitUntil { vm.saved.value }

        val updated = graph.providers.getProvider(provider.id)!!
        assertEquals("Renamed", updated.name)
        assertFalse(updated.enabled)
        assertEquals("sk-test-1234567890", graph.providers.getApiKey(provider.id))
    }

    @Test
    fun unknownProviderIdReportsNotFound() {
        vm.initialize("missing", null)
        awaitUntil { vm.error.value != null }
        assertEquals(PlainText("Provider not found"), vm.error.value)
        assertNull(vm.form.value.id)
    }

    @Test
    fun connectionTestShowsLatencyAndModelCountOrTheFailure() = runBlocking<Unit> {
        val provider = stored()
        server.enqueue(modelsReply())
        vm.testConnection(provider)
        awaitUntil { vm.actionMessage.value != null }
        val message = vm.actionMessage.value as ResourceText
        assertEquals(R.string.providers_latency_probe_completed, message.resId)
        assertEquals(2, message.args[1])
        assertEquals("Bearer sk-test-1234567890", server.takeRequest().getHeader("Authorization"))
        assertNull(vm.busyProviderId.value)

        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"error":{"message":"boom"}}"""))
        vm.testConnection(provider)
        awaitUntil { vm.error.value != null }
        assertEquals(ResourceText(R.string.providers_message_latency_probe_failed), vm.error.value)
    }

    @Test
    fun fetchedModelsAreStoredAndTheFirstBecomesTheDefaultModel() = runBlocking<Unit> {
        val provider = stored()
        vm.setDefaultModel(provider)
        awaitUntil { vm.error.value != null }
        assertEquals(ResourceText(R.string.providers_load_model_settings_error), vm.error.value)

        server.enqueue(modelsReply())
        vm.fetchModels(provider)
        awaitUntil { vm.actionMessage.value != null }
        assertEquals(ResourceText(R.string.models_updated_for_provider), vm.actionMessage.value)
        assertEquals(listOf("gpt-a", "gpt-b"), graph.models.listByProvider(provider.id).map { it.modelId })

        vm.clearActionMessage()
        vm.setDefaultModel(provider)
        awaitUntil { vm.actionMessage.value != null }
        val settings = graph.settings.settings.first()
        assertEquals(provider.id, settings.defaultProviderId)
        assertEquals("gpt-a", settings.defaultModelId)
    }

    @Test
    fun providerCanBeDisabledMadeDefaultAndDeleted() = runBlocking<Unit> {
        val provider = stored()
        vm.setEnabled(provider, false)
        awaitUntil { runBlocking { graph.providers.getProvider(provider.id)?.enabled == false } }
        vm.setDefault(provider)
        awaitUntil { runBlocking { graph.settings.settings.first().defaultProviderId == provider.id } }
        vm.delete(provider)
        awaitUntil { runBlocking { graph.providers.getProvider(provider.id) == null } }
    }
}
