/*
 * Launches MainActivity through ActivityScenario with its signature verdict forced valid. It
 * exposes the activity, its ChatViewModel and the scenario to a test block that runs while the
 * activity is alive. The lookup helpers turn string resource ids into semantics matchers, so tests
 * match whatever the resolved strings say. until is the shared wait: it polls a condition,
 * flushing Compose snapshot changes and idling the rule between tries, and fails after 10 seconds.
 */
package app.chat

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.MainActivity
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.ui.chat.ChatViewModel
import org.robolectric.shadows.ShadowEnvironment

/** MainActivity behind the tamper gate (its verdict set as MainActivityTest does), with the chat screen's view model. */
class ChatScreenRig(val compose: ComposeTestRule) {
    val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    val component = app.generatedComponent() as SingletonCImpl
    lateinit var vm: ChatViewModel
    lateinit var activity: MainActivity
    lateinit var scenario: ActivityScenario<MainActivity>

    fun run(block: ChatScreenRig.() -> Unit) {
        ShadowEnvironment.addExternalDir("emulated") // the volume Environment.isExternalStorageManager() looks at
        (SingletonCImpl.getSecurityGuardProvider(component).get() as SignatureVerifier).signatureValid = true
        // use closes the scenario once the block returns or throws, so activity, vm and scenario
        // are only meaningful inside block.
        ActivityScenario.launch(MainActivity::class.java).use {
            scenario = it
            // The view model comes from the activity's own view-model store rather than being
            // built separately.
            scenario.onActivity { activity = it; vm = ViewModelProvider(it)[ChatViewModel::class.java] }
            compose.waitForIdle()
            block()
        }
    }

    fun text(id: Int, vararg args: Any): String = app.getString(id, *args)
    fun node(id: Int): SemanticsNodeInteraction = compose.onNodeWithText(text(id))
    fun icon(id: Int): SemanticsNodeInteraction = compose.onNodeWithContentDescription(text(id))
    /**
     * Also requires a click action, so plain text with the same label does not match.
     */
    fun button(id: Int): SemanticsNodeInteraction = compose.onNode(hasText(text(id)) and hasClickAction())
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // check throws IllegalStateException with this message once 10 000 ms have passed
            // since the first call.
            check(System.currentTimeMillis() < end) { "condition not reached in 10 s" }
            Snapshot.sendApplyNotifications() // state the view model's flows set on other threads
            compose.waitForIdle()
            Thread.sleep(10)
        }
    }
}
