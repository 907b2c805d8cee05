/*
 * Tests the models view model against the TestGraph repositories, with a MockWebServer serving as
 * the /v1 endpoint of an OPENAI-kind provider. Each test instance builds its own graph, server,
 * view model and provider, and close shuts the server and the graph down. The tests cover the
 * manual model form (adding, editing, making a model the default and deleting it), the form's
 * validation, and refreshing a provider's list from the server. awaitUntil waits on state that the
 * view model writes from background work.
 */
package com.quadavia.agent.ui.models

import app.provider.ModelSource
import app.provider.NewProvider
import app.provider.ProviderKind
import app.ui.models.ResourceText
import com.quadavia.agent.ui.providers.TestGraph
import com.quadavia.agent.ui.providers.awaitUntil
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
class ModelsViewModelTest {
    private val graph = TestGraph()
    private val server = MockWebServer()
    private val vm = graph.modelsViewModel()
    /**
     * Created in the initializer with runBlocking, so the provider row exists before any test
     * opens a form for its id.
     */
    private val provider = runBlocking {
        graph.providers.createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, "sk-test-1234567890", null, null, true))
    }

    @After
    fun close() {
        server.shutdown()
        graph.close()
    }

    /**
     * Reads the stored models once, blocking the test thread until the flow's first value.
     */
    private fun stored() = runBlocking { graph.models.models.first() }

    @Test
    fun manualModelIsAddedEditedMadeDefaultAndDeleted() = runBlocking<Unit> {
        vm.startNew(provider.id)
        // The padding is trimmed: " local-7b " is stored as "local-7b".
        vm.setModelId(" local-7b ")
        vm.setDisplayName("Local 7B")
        // The window is entered as text and parsed to an Int: "8192" becomes 8192.
        vm.setContextWindow("8192")
        vm.setSupportsVision(true)
        vm.setSupportsTools(false)
        vm.save()
        awaitUntil { vm.saved.value }
        assertNull(vm.form.value)
        assertEquals(ResourceText(2131558689), vm.actionMessage.value)
        val added = stored().single()
        assertEquals("local-7b", added.model.modelId)
        assertEquals("Local 7B", added.model.displayName)
        assertEquals(8192, added.model.contextWindow)
        assertTrue(added.model.supportsVision)
        assertEquals(ModelSource.MANUAL, added.model.source)

        vm.startEdit(added)
        assertTrue(vm.form.value!!.editing)
        // An empty display name falls back to the model id on save, so the stored name becomes
        // "local-7b".
        vm.setDisplayName("")
        vm.setSupportsReasoning(true)
        vm.save()
        awaitUntil { vm.form.value == null }
        val edited = stored().single()
        assertEquals("local-7b", edited.model.displayName)
        assertTrue(edited.model.supportsReasoning)
        // Fields left untouched in the edit keep their stored values.
        assertFalse(edited.model.supportsTools)

        vm.setDefault(edited)
        // setDefault writes the model's own id and its provider id to settings.
        awaitUntil { runBlocking { graph.settings.settings.first().defaultModelId == "local-7b" } }
        assertEquals(provider.id, graph.settings.settings.first().defaultProviderId)

        vm.delete(edited)
        awaitUntil { stored().isEmpty() }
    }

    @Test
    fun blankIdOrProviderAndNonPositiveWindowAreRefused() {
        // The cases run in turn on one form: a blank provider, then a blank id, then each bad
        // window. Each save shows the error for the rule that failed.
        vm.startNew("")
        vm.setModelId("m")
        vm.save()
        assertEquals(ResourceText(2131558686), vm.error.value)
        vm.setProvider(provider.id)
        vm.setModelId("  ")
        vm.save()
        assertEquals(ResourceText(2131558679), vm.error.value)
        vm.setModelId("m")
        // Zero, a negative number and a non-number all give the same error. clearError runs first,
        // so each assertion sees an error set by that save.
        for (window in listOf("0", "-5", "abc")) {
            vm.clearError()
            vm.setContextWindow(window)
            vm.save()
            assertEquals(ResourceText(2131558670), vm.error.value)
        }
        // None of the refused saves reached the repository.
        assertTrue(stored().isEmpty())
    }

    @Test
    fun refreshStoresTheProvidersModelsOrReportsTheFailure() {
        // The mock answers the list request with two ids. Both are stored with source FETCHED, and
        // busyProviderId returns to null once the refresh ends.
        server.enqueue(MockResponse().setBody("""{"data":[{"id":"gpt-a"},{"id":"gpt-b"}]}"""))
        vm.refreshProvider(provider)
        awaitUntil { vm.actionMessage.value != null }
        assertEquals(ResourceText(2131558784), vm.actionMessage.value)
        assertEquals(setOf("gpt-a", "gpt-b"), stored().map { it.model.modelId }.toSet())
        assertTrue(stored().all { it.model.source == ModelSource.FETCHED })
        assertNull(vm.busyProviderId.value)

        // A 401 reply ends in an error rather than an action message.
        server.enqueue(MockResponse().setResponseCode(401))
        vm.refreshProvider(provider)
        awaitUntil { vm.error.value != null }
        assertEquals(ResourceText(2131558776), vm.error.value)
    }
}
