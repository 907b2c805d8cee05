package com.quadavia.agent

import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()

    @Test
    fun rebuiltAppShowsOnlyTheTamperText() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val verifier = SingletonCImpl.getSecurityGuardProvider(app.generatedComponent() as SingletonCImpl).get()
        assertSame(verifier, activity.securityGuard)
        assertFalse((verifier as SignatureVerifier).isAgentSigned())
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertEquals(1, content.childCount)
        assertEquals(app.getString(R.string.err_security_tamper), (content.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun behindTheGateTheComposeRootShows() {
        val verifier = SingletonCImpl.getSecurityGuardProvider(app.generatedComponent() as SingletonCImpl).get()
        (verifier as SignatureVerifier).signatureValid = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(content.getChildAt(0) is ComposeView)
    }
}
