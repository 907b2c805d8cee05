/*
 * Checks that the licence interceptor leaves a request untouched when no licence is stored. A
 * manager is built over the test application's storage, and the interceptor sits ahead of a last
 * interceptor that records the request it receives and answers 200 with an empty JSON object. The
 * test then asserts that the very same Request object reached the end of the chain.
 */
package com.quadavia.agent.license

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LicenseHmacInterceptorTest {
    @Test
    fun withNoLicenceStoredRequestsPassUnchanged() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = LicenseStore(context)
        // The store is new in a fresh test application, so the manager finds nothing stored.
        val manager = LicenseManager(store, DeviceIdentity(store), LicenseApi(), SignatureVerifier(context))
        var seen: Request? = null
        // The interceptor as SingletonFactory adds it, then a test stand-in for the network.
        val client = OkHttpClient.Builder()
            .addInterceptor(LicenseHmacInterceptor(manager))
            .addInterceptor { chain ->
                seen = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }
            .build()
        val request = Request.Builder()
            .url(LicenseConfig.CHAT_BASE_URL + "/chat/completions")
            .header("Authorization", "Bearer sk-user")
            .post("""{"model":"m"}""".toRequestBody("application/json".toMediaType()))
            .build()

        client.newCall(request).execute().close()

        // This compares identity, not equality, so any copy made through newBuilder fails the
        // test, even one with the same headers and body.
        assertSame(request, seen)
    }
}
