/*
 * Shows LicenseScreen with a LicenseViewModel from the app's singleton component and checks
 * activation, the blank-code message and clearing. The first test enters a code and clicks
 * Activate. It then polls the view model's state, idling the main looper, until the call is no
 * longer busy and an error is set, and checks that the screen shows that error. The other two
 * tests act by one click or by calling the model directly, and read the resulting message.
 */
package app.chat.ui

import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.ui.license.LicenseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.license.LicenseScreen

@RunWith(RobolectricTestRunner::class)
class LicenseScreenContentTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    private val component = app.generatedComponent() as SingletonCImpl
    private val model = SingletonFactory(component, 1, 1).get() as LicenseViewModel

    /** The licence screen, its body the compiled column (kind 1), with the component's view model. */
    private fun showScreen() = rule.setContent { LicenseScreen({}, model) }

    @Test
    fun codeIsSentAndTheServersRefusalShows() {
        // The licence screen sits behind MainActivity's tamper gate.
        (SingletonCImpl.getSecurityGuardProvider(component).get() as SignatureVerifier).signatureValid = true
        showScreen()
        rule.onNodeWithText("License required").assertExists()
        // No licence is stored yet, so removal is offered but disabled.
        rule.onNodeWithText("Remove license").assertIsNotEnabled()

        rule.onNodeWithText("Activation code").performTextInput("QV-1234")
        rule.onNodeWithText("Activate").performClick()
        val deadline = System.currentTimeMillis() + 60_000
        // Loops until the call has finished and left an error. Idling the main looper lets results
        // posted there reach the state, and the 60 second limit fails the test instead of hanging
        // it.
        while (model.state.value.busy || model.state.value.error == null) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
        rule.waitForIdle()
        // The shown text is compared with the state's own error, so the test does not depend on
        // the refusal's wording.
        rule.onNodeWithText(model.state.value.error!!).assertExists()
        // The entered code stays in the field after the refusal.
        rule.onNodeWithText("QV-1234").assertExists()
        rule.onNodeWithText("License required").assertExists()
        assertFalse(model.state.value.activated)
    }

    @Test
    fun blankCodeGivesItsOwnMessage() {
        showScreen()
        rule.onNodeWithText("Activate").performClick()
        // The message is present right after the click, and the stored code stays empty.
        rule.onNodeWithText("Kode aktivasi wajib diisi.").assertExists()
        assertEquals("", model.state.value.activationCode)
    }

    @Test
    fun clearingTheLicenceShowsItsMessage() {
        showScreen()
        // Called on the model, not through the screen; the screen follows the state change.
        model.clearLicense()
        rule.onNodeWithText("Lisensi di perangkat ini dihapus.").assertExists()
        rule.onNodeWithText("License required").assertExists()
    }
}
