package com.quadavia.agent.ui.providers

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.provider.NewProvider
import app.provider.ProviderKind
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import providers.ProviderForm

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProviderFormTest {
    @get:Rule
    val compose = createComposeRule()
    private val graph = TestGraph()
    private val vm = graph.providersViewModel()

    @After
    fun close() = graph.close()

    private fun show() = compose.setContent {
        val form by vm.form.collectAsState()
        val saving by vm.saving.collectAsState()
        val loading by vm.loading.collectAsState()
        ProviderForm(vm, form, saving, loading, remember { mutableStateOf(false) })
    }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    private fun scrollTo(label: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))

    @Test
    fun chipsFillTheFormAndSaveStoresTheProviderWithItsKeyEncrypted() = runBlocking<Unit> {
        vm.startNew(ProviderKind.OPENAI)
        show()
        compose.onNodeWithText("https://api.openai.com/v1").assertExists()
        compose.onNodeWithText("DeepSeek").performClick()
        compose.onNodeWithText("https://api.deepseek.com/v1").assertExists()
        compose.onNodeWithText("DEEPSEEK").assertIsSelected()
        compose.onNodeWithText("ANTHROPIC").performClick()
        assertEquals(ProviderKind.ANTHROPIC, vm.form.value.kind)

        field("Name").performTextReplacement("Mine")
        field("API key").performTextInput("sk-typed-1234567890")
        // Hidden by default: the field carries the password semantics until the eye icon is tapped.
        compose.onNode(hasSetTextAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)).assertExists()
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("API key"))).performClick()
        compose.onNode(hasSetTextAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)).assertDoesNotExist()
        scrollTo("Extra headers (JSON)")
        field("Extra headers (JSON)").performTextInput("{\"X-A\":\"1\"}")
        scrollTo("Save")
        compose.onNodeWithText("Save").performClick()
        awaitUntil { vm.saved.value }

        val provider = graph.providers.providersFlow.first().single()
        assertEquals("Mine", provider.name)
        assertEquals(ProviderKind.ANTHROPIC, provider.kind)
        assertEquals("https://api.deepseek.com/v1", provider.baseUrl)
        assertEquals("sk-typed-1234567890", graph.providers.getApiKey(provider.id))
        assertFalse(graph.db.providerDao().getById(provider.id)!!.apiKeyEncrypted!!.contains("sk-typed"))
    }

    @Test
    fun editShowsTheStoredKeysMaskAndTheEnabledSwitch() = runBlocking<Unit> {
        val stored = graph.providers.createProvider(
            NewProvider("Kept", "http://127.0.0.1/v1", ProviderKind.OPENAI, "sk-stored-1234567890", null, null, true),
        )
        vm.initialize(stored.id, null)
        awaitUntil { vm.form.value.id == stored.id }
        show()
        compose.onNodeWithText("Kept").assertExists()
        scrollTo("Key: ${stored.maskedApiKey}")
        scrollTo("Enabled")
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState)).performClick()
        assertFalse(vm.form.value.enabled)
        assertTrue(vm.form.value.hasExistingKey)
    }
}
