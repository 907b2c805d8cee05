/*
 * Exercises the chat view model as the application's generated component builds it in Robolectric.
 * One test creates a project and calls send, then checks the error the view model sets. Another
 * starts the generation service, checks that it posts a foreground notification, and checks that
 * the static stop call stops it. The last creates a session, switches its model and activates a
 * project. Each test gets its own view model from the factory, and its scope is cancelled after
 * the test.
 */
package com.quadavia.agent.ui.chat

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import org.junit.After
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.domain.ModelRepository
import app.provider.ModelDraft
import app.provider.NewProvider
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.ui.models.ResourceText
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.core.background.GenerationService
import com.quadavia.agent.ui.providers.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    private val component = app.generatedComponent() as SingletonCImpl
    /**
     * Taken from the generated component through the factory, so its repositories are the
     * application's singletons, the same ones the assertions read back.
     */
    private val vm = SingletonFactory(component, 0, 1).get() as ChatViewModel

    // The view model's licence loop runs until its scope ends; nothing clears a view model built outside a store.
    @After
    fun clear() = vm.viewModelScope.cancel()

    @Test
    fun projectCreatedAndSendRefusedWithoutLicence() = runBlocking {
        val folder = File(app.filesDir, "proj").apply { mkdirs() }
        vm.createProject("Demo", folder.path, null)
        // projects may first emit an empty list; first waits for the emission that holds the new
        // project, and single fails if more than one project is stored.
        val project = vm.projectRepository.projects.first { it.isNotEmpty() }.single()
        assertEquals("Demo", project.name)
        vm.send("hello")
        // send leaves work queued on the main looper; idling it runs that work before error is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals(ResourceText(2131558599), vm.error.value)
    }

    @Test
    fun generationServiceRunsInForegroundUntilStopped() {
        // The controller drives onCreate and then onStartCommand with flags 0 and start id 1.
        val service = Robolectric.buildService(GenerationService::class.java).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        GenerationService.stop(app)
        // Stopping through the static call must reach the service by its component, which
        // Robolectric records as the next stopped service.
        assertEquals(GenerationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun sessionTakesTheSelectedModelAndAProjectSwitchesToAgentMode() = runBlocking<Unit> {
        val models = SingletonCImpl.getModelRepositoryImplProvider(component).get() as ModelRepository
        val provider = vm.providerRepository.createProvider(NewProvider("Local", "http://127.0.0.1/v1", ProviderKind.OPENAI, null, null, null, true))
        for (id in listOf("m-a", "m-b")) models.addManualModel(provider.id, ModelDraft(id, id, true, false, false, null))

        // The title is the text's first line: "first line\nsecond" gives "first line".
        val sessionId = vm.createSession(null, "first line\nsecond", provider.id, "m-a", ReasoningLevel.LOW)
        assertEquals(sessionId, vm.currentSessionId.value)
        assertEquals("first line", vm.sessionRepository.getSession(sessionId)!!.title)
        vm.selectModel(models.models.first().single { it.model.modelId == "m-b" })
        // selectModel updates the session in the background, so the condition polls the repository
        // through runBlocking until the stored modelId reads m-b.
        awaitUntil { runBlocking { vm.sessionRepository.getSession(sessionId)!!.modelId == "m-b" } }

        // A new chat runs as an agent when a project is active (send reads activeProject).
        val project = vm.projectRepository.createProject("Demo", File(app.filesDir, "proj").path, null)
        vm.selectProject(project)
        // A collector runs on the view model's scope while the test waits on activeProject.value,
        // and it is cancelled once the project id matches.
        val watcher = vm.viewModelScope.launch { vm.activeProject.collect {} }
        awaitUntil { vm.activeProject.value?.id == project.id }
        watcher.cancel()
    }
}
