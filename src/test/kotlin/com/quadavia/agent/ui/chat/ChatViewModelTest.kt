package com.quadavia.agent.ui.chat

import androidx.test.core.app.ApplicationProvider
import app.ui.models.ResourceText
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.core.background.GenerationService
import kotlinx.coroutines.flow.first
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
    private val vm = SingletonFactory(component, 0, 1).get() as ChatViewModel

    @Test
    fun projectCreatedAndSendRefusedWithoutLicence() = runBlocking {
        val folder = File(app.filesDir, "proj").apply { mkdirs() }
        vm.createProject("Demo", folder.path, null)
        val project = vm.projectRepository.projects.first { it.isNotEmpty() }.single()
        assertEquals("Demo", project.name)
        vm.send("hello")
        ShadowLooper.idleMainLooper()
        assertEquals(ResourceText(2131558599), vm.error.value)
    }

    @Test
    fun generationServiceRunsInForegroundUntilStopped() {
        val service = Robolectric.buildService(GenerationService::class.java).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        GenerationService.stop(app)
        assertEquals(GenerationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
