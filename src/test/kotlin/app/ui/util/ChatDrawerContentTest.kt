/*
 * Renders AppUiHelpers.ChatDrawerContent alone with one pinned session, one old session and one
 * project, then performs each drawer gesture in turn. Every callback appends a tagged string to
 * one shared list. The final equality therefore checks which callbacks ran, the id each one
 * received, and the order in which they fired.
 */
package app.ui.util

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import app.provider.Project
import app.provider.ReasoningLevel
import app.provider.Session
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatDrawerContentTest {
    @get:Rule
    val compose = createComposeRule()

    private val now = System.currentTimeMillis()
    /**
     * Builds a Session whose two timestamp slots both take updatedAt, with fixed values for the
     * other fields and the default reasoning level.
     */
    private fun session(id: String, title: String, pinned: Boolean, updatedAt: Long) =
        Session(id, null, title, "p", "m", ReasoningLevel.DEFAULT, pinned, updatedAt, updatedAt)

    /**
     * Scrolls the drawer's scrollable list until a node with this text is composed, then returns
     * that node. Rows below the visible area are not in the tree until scrolled to, so clicks or
     * assertions on them would fail.
     */
    private fun node(text: String) = compose.run {
        onNode(hasScrollAction()).performScrollToNode(hasText(text))
        onNodeWithText(text)
    }

    @Test
    fun drawerGroupsChatsAndReportsEachAction() {
        val events = mutableListOf<String>()
        // At 86_400_000 ms per day, 40 days back puts both sessions well in the past, so the
        // unpinned one is expected under Older and the pinned one under Pinned.
        val pinned = session("s1", "Pinned chat", true, now - 40 * 86_400_000L)
        val old = session("s2", "Old chat", false, now - 40 * 86_400_000L)
        val project = Project("p1", "App", "/sdcard/App", null, now)
        compose.setContent {
            AppUiHelpers.ChatDrawerContent(
                listOf(pinned, old), listOf(project), null, "",
                { events += "query:$it" }, { events += "new" }, { events += "clear" }, { events += "open:${it.id}" },
                { events += "pin:${it.id}" }, { events += "newProject" }, { events += "project:${it.id}" },
                { events += "delete:" + ((it as? Session)?.id ?: (it as Project).id) }, { events += "settings" }, "main",
            )
        }
        node("Pinned").assertExists()
        node("Older").assertExists()
        node("Old chat").performClick()
        // A long-press opens the row's menu, and its Pin entry reports pin:s2; the pinned row's
        // menu supplies Delete the same way.
        node("Old chat").performTouchInput { longClick() }
        compose.onNodeWithText("Pin").performClick()
        node("Pinned chat").performTouchInput { longClick() }
        compose.onNodeWithText("Delete").performClick()
        // A tap reports project:p1. The long-press that follows is expected to report delete:p1
        // with no menu click between.
        node("App").performClick()
        node("App").performTouchInput { longClick() }
        node("New chat").performClick()
        node("Search chats").performTextInput("x")
        // The expected order follows the gestures above; clear, newProject and settings are never
        // touched, so they must not appear.
        assertEquals(
            listOf("open:s2", "pin:s2", "delete:s1", "project:p1", "delete:p1", "new", "query:x"),
            events,
        )
    }
}
