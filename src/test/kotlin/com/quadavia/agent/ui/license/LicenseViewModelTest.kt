/*
 * Tests the licence screen's view model, wired to a real licence manager, store, device identity
 * and API over the test application's storage. A blank code is refused before anything is
 * generated. A code whose activation request fails leaves the view model idle with an error and
 * the manager inactive. Clearing removes the stored secret and token but keeps the device id.
 * awaitMain idles the main looper until a condition holds, for up to 60 seconds.
 */
package com.quadavia.agent.ui.license

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import com.quadavia.agent.license.DeviceIdentity
import com.quadavia.agent.license.LicenseApi
import com.quadavia.agent.license.LicenseManager
import com.quadavia.agent.license.LicenseStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LicenseViewModelTest {
    // Built as SingletonFactory builds them (indices 0, 19-22 and view model 1).
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val verifier = SignatureVerifier(context)
    private val store = LicenseStore(context)
    private val identity = DeviceIdentity(store)
    private val manager = LicenseManager(store, identity, LicenseApi(), verifier)
    private val model = LicenseViewModel(manager)

    @Test
    fun blankCodeShowsItsMessageAndSendsNothing() {
        // Three spaces count as blank, so activate refuses the code without going busy.
        model.setActivationCode("   ")
        model.activate()

        assertEquals("Kode aktivasi wajib diisi.", model.state.value.error)
        assertFalse(model.state.value.busy)
        // The device id and HMAC secret are made only for a request that goes out.
        assertNull(store.getString("device_id"))
    }

    @Test
    fun codeThatCannotReachTheServerShowsTheFailureAndTheChatStaysRefused() {
        // The licence screen runs behind MainActivity's tamper gate.
        verifier.signatureValid = true
        model.setActivationCode("QV-1234")
        model.activate()
        // busy is set at once; the outcome arrives through the main looper, which awaitMain
        // drives.
        assertTrue(model.state.value.busy)

        awaitMain { !model.state.value.busy }
        val state = model.state.value
        assertFalse(state.activated)
        assertFalse(state.error.isNullOrBlank())
        // The code that was typed stays in the field after the failure.
        assertEquals("QV-1234", state.activationCode)
        assertNull(store.getString("license_jwt"))
        assertFalse(manager.active.value)
        // requireActiveLicense throws IllegalStateException while the manager is not active.
        assertThrows(IllegalStateException::class.java) { manager.requireActiveLicense() }
    }

    @Test
    fun clearRemovesTheStoredLicenceStateAndShowsTheMessage() {
        // Both values are created and stored first, so the clear has a secret to remove and a
        // device id that must survive.
        val deviceId = identity.deviceId()
        identity.hmacSecret()

        model.clearLicense()

        assertNull(store.getString("hmac_secret"))
        assertNull(store.getString("license_jwt"))
        assertEquals(deviceId, store.getString("device_id"))
        assertEquals("Lisensi di perangkat ini dihapus.", model.state.value.message)
        assertFalse(model.state.value.activated)
    }

    private fun awaitMain(condition: () -> Boolean) {
        // A 60_000 ms deadline with 10 ms sleeps gives roughly 6,000 rounds of idling before check
        // throws "timed out".
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
    }
}
