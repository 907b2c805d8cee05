/*
 * Tests the update card's view model, which starts a check from its constructor through
 * LicenseApi. One test lets the real client fail and checks that the state returns to its default.
 * The other swaps the API's private client for one whose calls block until released and then fail,
 * showing that check does nothing while a check is already running. awaitMain idles the main
 * looper until a condition holds.
 */
package com.quadavia.agent.ui.update

import android.os.Looper
import com.quadavia.agent.license.LicenseApi
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import update.UpdateState

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpdateViewModelTest {
    @Test
    fun failedCheckGivesTheCardItsState() {
        // The server can't be reached from here: the check started by init fails.
        val model = UpdateViewModel(LicenseApi())
        awaitMain { !model.state.value.checking }
        val state = model.state.value
        // After the failure the state equals a default UpdateState: not visible, and with an empty
        // url.
        assertEquals(UpdateState(), state)
        assertEquals(false, state.visible)
        assertEquals("", state.url)
    }

    @Test
    fun checkAgainRunsOnceAtATime() {
        val api = LicenseApi()
        val calls = AtomicInteger()
        val answer = CountDownLatch(1)
        // Test-only: the API's client counts its calls, holds them until released, and fails them
        // as this machine does.
        LicenseApi::class.java.getDeclaredField("client").apply { isAccessible = true }.set(
            api,
            OkHttpClient.Builder().addInterceptor {
                calls.incrementAndGet()
                // The call waits on the latch for up to 30 seconds, so the constructor's check is
                // still in flight when check is called.
                answer.await(30, TimeUnit.SECONDS)
                throw UnknownHostException("license.example")
            }.build(),
        )
        // The client is replaced before construction because construction starts the first check.
        val model = UpdateViewModel(api)
        assertTrue(model.state.value.checking)
        // This call comes while checking is true, so no second call reaches the client.
        model.check()
        answer.countDown()
        awaitMain { !model.state.value.checking }
        // Only the constructor's check reached the client, so calls is 1.
        assertEquals(1, calls.get())

        // With the latch already open, this check fails at once and is the second call.
        model.check()
        awaitMain { !model.state.value.checking }
        assertEquals(2, calls.get())
    }

    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
    }
}
