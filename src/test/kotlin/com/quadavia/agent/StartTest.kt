package com.quadavia.agent

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: launches MainActivity as Android would and prints what the screen
 * shows, first for this build (the tamper gate), then behind the gate (the verdict set here).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { println("== MainActivity (this build):\n" + viewText(it)) }
        }
        val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
        val verifier = SingletonCImpl.getSecurityGuardProvider(app.generatedComponent() as SingletonCImpl).get()
        (verifier as SignatureVerifier).signatureValid = true
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForIdle()
            val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
            println("== MainActivity behind the gate:\n" + roots.flatMap { texts(it) }.joinToString("\n"))
        }
    }

    private fun viewText(activity: Activity): String =
        (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as? TextView)?.text?.toString().orEmpty()

    private fun texts(node: SemanticsNode): List<String> = buildList {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { add(it.text) }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { add("[$it]") }
        node.children.forEach { addAll(texts(it)) }
    }
}
