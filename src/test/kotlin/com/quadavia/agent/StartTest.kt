/*
 * Runs MainActivity twice and prints what is visible instead of asserting. The first run uses the
 * verifier as built and reads the TextView in the content view. The second sets signatureValid and
 * reads the Compose semantics tree, before and after opening the drawer. Text is collected
 * recursively from text, editable text and content descriptions. Nodes lying wholly outside the
 * root's width are dropped, so an off-screen drawer is not printed.
 */
package com.quadavia.agent

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment

/**
 * The README's start command: launches MainActivity as Android would and prints what the screen
 * shows, first for this build (the tamper gate), then behind the gate (the verdict set here).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    init {
        ShadowEnvironment.addExternalDir("emulated") // the volume the chat screen's Environment.isExternalStorageManager() looks at
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // This launch must come before the verifier is changed, since both launches share the
        // singleton verifier.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { println("== MainActivity (this build):\n" + viewText(it)) }
        }
        val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
        val verifier = SingletonCImpl.getSecurityGuardProvider(app.generatedComponent() as SingletonCImpl).get()
        (verifier as SignatureVerifier).signatureValid = true
        ActivityScenario.launch(MainActivity::class.java).use {
            // Waiting for idle lets the first composition finish before the tree is read.
            compose.waitForIdle()
            println("== MainActivity behind the gate (chat screen):\n" + shownText())
            compose.onNodeWithContentDescription(app.getString(R.string.nav_chats)).performClick()
            compose.waitForIdle()
            println("== its drawer, opened:\n" + shownText())
        }
    }

    /** The text of the nodes on screen (a closed drawer lies left of it). */
    private fun shownText(): String {
        // The unmerged tree is used so each text node is seen separately, and every root found is
        // read.
        val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
        return roots.flatMap { root -> texts(root).filter { (node, _) -> onScreen(node, root) }.map { it.second } }.joinToString("\n")
    }

    /**
     * Keeps a node only if its horizontal span overlaps the root. For example, a node from x =
     * -300 to 0 has right 0, fails the first test and is left out, as a closed drawer would be.
     */
    private fun onScreen(node: SemanticsNode, root: SemanticsNode): Boolean =
        node.boundsInRoot.right > 0f && node.boundsInRoot.left < root.size.width

    /**
     * Gives an empty string when the first child is not a TextView, as with the Compose content
     * behind the gate.
     */
    private fun viewText(activity: Activity): String =
        (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as? TextView)?.text?.toString().orEmpty()

    private fun texts(node: SemanticsNode): List<Pair<SemanticsNode, String>> = buildList {
        // Content descriptions are bracketed to tell them from visible text. Children are added
        // after the node's own entries, giving depth-first order.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { add(node to it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { add(node to it.text) }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { add(node to "[$it]") }
        node.children.forEach { addAll(texts(it)) }
    }
}
