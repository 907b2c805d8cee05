/*
 * Checks MainActivity's two start paths and its first screens under Robolectric. With the verifier
 * as built, the content view holds a single TextView with the tamper message. Once the shared
 * SignatureVerifier's signatureValid is set, the content is a ComposeView hosting the chat screen.
 * From there the drawer opens, reaches settings, returns on back and feeds search text into
 * ChatViewModel. The gated tests must flip the component's singleton verifier before launch,
 * because the activity receives that same instance.
 */
package com.quadavia.agent

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.ui.chat.ChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    init {
        ShadowEnvironment.addExternalDir("emulated") // the volume the chat screen's Environment.isExternalStorageManager() looks at
    }

    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()

    @Test
    fun rebuiltAppShowsOnlyTheTamperText() {
        // setup() drives the activity through create, start, resume and visible synchronously, so
        // the content view is settled when inspected.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val verifier = SingletonCImpl.getSecurityGuardProvider(app.generatedComponent() as SingletonCImpl).get()
        // The activity's injected guard is the component's singleton, which is why the other tests
        // can open the gate by mutating that object before launch.
        assertSame(verifier, activity.securityGuard)
        // The verifier reports the build as unsigned, so the gate stays closed unless a test
        // changes it.
        assertFalse((verifier as SignatureVerifier).isAgentSigned())
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Exactly one child means nothing, such as a Compose tree, was added beside the tamper
        // message.
        assertEquals(1, content.childCount)
        assertEquals(app.getString(R.string.err_security_tamper), (content.getChildAt(0) as TextView).text.toString())
    }

    /**
     * JUnit creates rules for each test instance wherever the field is declared. The tamper test
     * above never uses this rule.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun behindTheGateTheChatScreenShowsWithItsDrawer() {
        val component = app.generatedComponent() as SingletonCImpl
        (SingletonCImpl.getSecurityGuardProvider(component).get() as SignatureVerifier).signatureValid = true
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { assertTrue(it.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ComposeView) }
            // The top bar's title and the drawer's new-chat entry; the drawer is closed.
            compose.onAllNodesWithText(app.getString(R.string.new_chat)).assertCountEquals(2)
            // The check is "not displayed" rather than "absent" because the closed drawer stays
            // composed, only off screen.
            compose.onNodeWithText(app.getString(R.string.nav_settings)).assertIsNotDisplayed()

            compose.onNodeWithContentDescription(app.getString(R.string.nav_chats)).performClick()
            compose.onNodeWithText(app.getString(R.string.nav_settings)).assertIsDisplayed()
            compose.onNodeWithText(app.getString(R.string.drawer_search_hint)).performTextInput("plan")
            // Lets the typed text propagate to the view model before its state is read.
            compose.waitForIdle()
            // A ViewModelProvider over the same activity returns the instance already kept in that
            // activity's ViewModelStore, which is the one the screen uses.
            val model = ViewModelProvider(activityOf(scenario))[ChatViewModel::class.java]
            assertEquals("plan", model.searchQuery.value)
        }
    }

    @Test
    fun fromTheChatTheDrawerReachesSettingsAndBack() {
        val component = app.generatedComponent() as SingletonCImpl
        (SingletonCImpl.getSecurityGuardProvider(component).get() as SignatureVerifier).signatureValid = true
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithContentDescription(app.getString(R.string.nav_chats)).performClick()
            compose.onNodeWithText(app.getString(R.string.nav_settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.settings_general_header)).assertIsDisplayed()
            // A count of zero shows the chat screen is no longer composed at all, not merely
            // covered.
            compose.onAllNodesWithText(app.getString(R.string.new_chat)).assertCountEquals(0)

            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Back restores the chat with both new-chat texts, and the settings header is gone.
            compose.onAllNodesWithText(app.getString(R.string.new_chat)).assertCountEquals(2)
            compose.onAllNodesWithText(app.getString(R.string.settings_general_header)).assertCountEquals(0)
        }
    }

    @Test
    fun aLanguageChosenInSettingsIsAppliedToTheApp() {
        val component = app.generatedComponent() as SingletonCImpl
        (SingletonCImpl.getSecurityGuardProvider(component).get() as SignatureVerifier).signatureValid = true
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription(app.getString(R.string.nav_chats)).performClick()
            compose.onNodeWithText(app.getString(R.string.nav_settings)).performClick()
            // The language row lies below the first screenful, so the list is scrolled until that
            // row is composed.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(app.getString(R.string.settings_language)))
            compose.onNodeWithText(app.getString(R.string.settings_language)).performClick()
            compose.onNodeWithText(app.getString(R.string.language_english)).performClick()
            // The choice is stored first; it is applied when the store's write resumes on the main thread.
            compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); !AppCompatDelegate.getApplicationLocales().isEmpty }
            // Exactly one tag, English, must be applied to the whole app.
            assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        }
    }

    /**
     * onActivity runs its block synchronously on the main thread, so the captured reference is set
     * by the time it returns.
     */
    private fun activityOf(scenario: ActivityScenario<MainActivity>): MainActivity {
        var activity: MainActivity? = null
        scenario.onActivity { activity = it }
        return activity!!
    }
}
