/*
 * Drives the chat drawer through a ChatScreenRig: each test seeds sessions or projects through the
 * view model's repositories, opens the drawer from the chats icon, and acts on its rows with
 * clicks, long clicks and typing. It then waits on the view model's flows before checking the
 * screen. The helpers chat, drawer and stored are extensions on the rig, so they use its vm, its
 * compose lookups and its until. Counts of 2 rely on one label showing in both the top bar and a
 * drawer row.
 */
package app.chat

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import app.provider.ReasoningLevel
import app.provider.Session
import com.quadavia.agent.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The drawer's jobs on the chat screen from MainActivity, with the component's ChatViewModel (a phone-tall screen, so the chats show under the rows above them). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class ChatDrawerJobsTest {
    /**
     * The rule is handed to the rig, so lookups made here and inside the rig see the same
     * composition.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val rig = ChatScreenRig(compose)

    /**
     * Creates the session synchronously, then waits until the sessions flow has emitted it
     * (matched by id), so a drawer lookup right after finds its row instead of racing the flow.
     */
    private fun ChatScreenRig.chat(title: String): Session = runBlocking {
        vm.sessionRepository.createSession(null, title, "p", "m", ReasoningLevel.DEFAULT)
    }.also { until { vm.sessions.value.any { s -> s.id == it.id } } }

    /**
     * Tests call this again after a dialog or a navigation step, before touching drawer rows.
     */
    private fun ChatScreenRig.drawer() = icon(R.string.nav_chats).performClick()

    /**
     * Gives null once the session is gone from the flow, which is how the delete test sees the
     * deletion.
     */
    private fun ChatScreenRig.stored(id: String) = vm.sessions.value.firstOrNull { it.id == id }

    @Test
    fun newChatLeavesTheOpenChat() = rig.run {
        vm.openSession(chat("Plan trip"))
        compose.onAllNodesWithText("Plan trip").assertCountEquals(2) // the top bar's title and the drawer's row
        drawer()
        node(R.string.new_chat).performClick()
        // Waiting on the view model first keeps the count below from running before the screen has
        // switched back.
        until { vm.currentSessionId.value == null }
        // Two matches: the top bar's title, now back to New chat, and the drawer's New chat entry.
        compose.onAllNodesWithText(text(R.string.new_chat)).assertCountEquals(2)
    }

    @Test
    fun projectsFoldRecentChatsStartsAChatAndHelpListsTheCommands() = rig.run {
        runBlocking { vm.projectRepository.createProject("Demo", app.cacheDir.path, null) }
        vm.openSession(chat("Plan trip"))
        drawer()
        node(R.string.panel_recent).assertExists()
        // Projects load into the drawer asynchronously, so the fold check waits for the row to
        // exist first.
        until { compose.onAllNodesWithText("Demo").fetchSemanticsNodes().isNotEmpty() }
        // Clicking the Projects header folds the whole section, hiding both the project row and
        // the New project entry; the second click unfolds it.
        node(R.string.panel_projects).performClick()
        compose.onNodeWithText("Demo").assertDoesNotExist()
        node(R.string.project_new).assertDoesNotExist()
        node(R.string.panel_projects).performClick()
        compose.onNodeWithText("Demo").assertExists()

        icon(R.string.new_chat).performClick() // the Recent chats header's button
        until { vm.currentSessionId.value == null }
        drawer()
        // The help entry's result shows up asynchronously, so the test waits for the help body
        // rather than asserting it at once.
        node(R.string.settings_help_summary).performClick()
        until { compose.onAllNodesWithText(text(R.string.slash_help_body)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aChatOpensFromTheDrawer() = rig.run {
        val session = chat("Plan trip")
        drawer()
        compose.onNodeWithText("Plan trip").performClick()
        until { vm.currentSessionId.value == session.id }
        // Once the chat is open, its title shows twice: in the top bar and in its drawer row.
        compose.onAllNodesWithText("Plan trip").assertCountEquals(2)
    }

    @Test
    fun renameFromTheTopBar() = rig.run {
        val session = chat("Plan trip")
        vm.openSession(session)
        icon(R.string.chat_rename).performClick()
        // The field is matched as the editable node holding the current title, which keeps the
        // drawer's search field out.
        compose.onNode(hasSetTextAction() and hasText("Plan trip")).performTextReplacement("Trip to Rome ")
        button(R.string.common_save).performClick()
        // The saved title is "Trip to Rome" without the typed trailing space, so saving trims the
        // input.
        until { stored(session.id)?.title == "Trip to Rome" }
        compose.onAllNodesWithText("Trip to Rome").assertCountEquals(2) // the top bar's title and the drawer's row
    }

    @Test
    fun pinFromTheChatsMenu() = rig.run {
        val session = chat("Plan trip")
        drawer()
        // A long click on a row opens that chat's menu, where Pin and Delete live.
        compose.onNodeWithText("Plan trip").performTouchInput { longClick() }
        node(R.string.session_pin).performClick()
        until { stored(session.id)?.pinned == true }
        // Pinning adds a separate Pinned group header to the drawer.
        node(R.string.nav_group_pinned).assertExists()
    }

    @Test
    fun deleteAsksFirst() = rig.run {
        val session = chat("Plan trip")
        drawer()
        compose.onNodeWithText("Plan trip").performTouchInput { longClick() }
        node(R.string.common_delete).performClick()
        node(R.string.session_delete_title).assertExists()
        button(R.string.common_cancel).performClick()
        // Cancel changes nothing to wait for, so an idle wait is enough before checking that the
        // session is still stored.
        compose.waitForIdle()
        assertTrue(stored(session.id) != null)
        drawer()
        compose.onNodeWithText("Plan trip").performTouchInput { longClick() }
        node(R.string.common_delete).performClick()
        // The dialog's confirm button has the same Delete label as the menu item; button() targets
        // the button.
        button(R.string.common_delete).performClick()
        until { stored(session.id) == null }
    }

    @Test
    fun searchFiltersTheChats() = rig.run {
        chat("Plan trip")
        chat("Fix build")
        drawer()
        // "BUILD" still matches "Fix build", so the filter ignores case.
        node(R.string.drawer_search_hint).performTextInput("BUILD")
        until { vm.filteredSessions.value.map { it.title } == listOf("Fix build") }
        compose.onNodeWithText("Plan trip").assertDoesNotExist()
        compose.onNodeWithText("Fix build").assertExists()
    }

    @Test
    fun aProjectIsCreatedOpenedAndDeleted() = rig.run {
        val folder = File(app.cacheDir, "demo").apply { mkdirs() }
        drawer()
        node(R.string.project_new).performClick()
        // The button stays disabled until both the path and a non-blank name are filled; a name of
        // two spaces keeps it off.
        val create = button(R.string.project_folder_save)
        create.assertIsNotEnabled()
        node(R.string.project_path).performTextInput(folder.path)
        create.assertIsNotEnabled()
        node(R.string.project_name).performTextInput("  ")
        create.assertIsNotEnabled()
        node(R.string.project_name).performTextReplacement("Demo")
        create.assertIsEnabled().performClick()
        until { vm.projects.value.any { it.name == "Demo" && it.rootPath == folder.path } }
        // single() fails if anything other than this one project is stored.
        val project = vm.projects.value.single()

        drawer()
        compose.onNodeWithText("Demo").performClick()
        until { vm.activeProject.value?.id == project.id }
        drawer()
        // A long click on a project row goes straight to its delete confirmation.
        compose.onNodeWithText("Demo").performTouchInput { longClick() }
        node(R.string.project_delete_title).assertExists()
        button(R.string.common_delete).performClick()
        until { vm.projects.value.isEmpty() }
        // Deleting the open project also clears the active project.
        assertNull(vm.activeProject.value)
    }
}
