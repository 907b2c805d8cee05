package app.chat

import agent.CommandRequest
import agent.CommandRunner
import android.app.AppOpsManager
import android.provider.Settings
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import app.provider.ExecEngineType
import checkpoint2.FileRef
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat screen's notices, its empty-chat intro and its refresh on resume, from MainActivity behind the tamper gate. */
@RunWith(RobolectricTestRunner::class)
class ChatNoticesTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val rig = ChatScreenRig(compose)

    @Test
    fun rootFallbackNoticeShowsUntilDismissed() = rig.run {
        // Root allowed but not granted (no su here): the component's command runner runs the command in the shell.
        val result = runBlocking {
            vm.settingsRepository.setRootEnabled(true)
            vm.settingsRepository.setRootConsentGranted(true)
            (SingletonCImpl.getCommandRunnerImplProvider(component).get() as CommandRunner)
                .execute(CommandRequest("true", FileRef(".", app.cacheDir.path, "cache"), 30, false)) {}
        }
        assertEquals(ExecEngineType.STANDARD, result.engine)
        until { vm.rootFallbackVisible.value }
        node(R.string.root_fallback_notice).assertExists()
        button(R.string.common_close).performClick()
        node(R.string.root_fallback_notice).assertDoesNotExist()
    }

    /** All-files access as the system settings page sets it (its app op), then back on the chat (pause, resume). */
    private fun ChatScreenRig.returnWithAllFilesAccess(mode: Int) {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode("android:manage_external_storage", app.applicationInfo.uid, app.packageName, mode)
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
    }

    @Test
    fun storageBannerAndResumeReadAccessServerRoleAndFilesAgain() = rig.run {
        returnWithAllFilesAccess(AppOpsManager.MODE_ERRORED)
        button(R.string.settings_storage_access).performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(app).nextStartedActivity.action)
        val folder = File(app.filesDir, "demo").apply { mkdirs(); resolve("notes.md").writeText("x") }
        vm.selectProject(runBlocking { vm.projectRepository.createProject("Demo", folder.path, null) })
        until { vm.activeProject.value != null }
        vm._serverRole.value = "main"
        assertTrue(vm.projectFiles.value.isEmpty())
        // The licence server can't be reached here, so the role read again is "unknown".
        returnWithAllFilesAccess(AppOpsManager.MODE_ALLOWED)
        until { vm.projectFiles.value.any { it.ref.name == "notes.md" } && vm.serverRole.value == "unknown" }
        node(R.string.settings_storage_access_denied).assertDoesNotExist()
    }

    @Test
    fun emptyChatShowsTheIntroWhoseSlashChipFillsTheDraft() = rig.run {
        node(R.string.chat_intro_title).assertExists()
        compose.onNodeWithText("● SERVER ?").assertExists() // the role is "unknown" here
        node(R.string.slash_chips_help_title).performClick()
        compose.onNode(hasSetTextAction() and !hasText(text(R.string.drawer_search_hint))).assertTextEquals("/help")
    }
}
