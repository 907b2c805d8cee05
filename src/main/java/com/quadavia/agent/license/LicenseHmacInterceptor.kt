package com.quadavia.agent.license

import java.security.MessageDigest
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Signs requests to the licence chat endpoint ([LicenseConfig.CHAT_BASE_URL]) with the stored
 * licence: device id, timestamp, the body's SHA-256 and an HMAC-SHA256 over method, path,
 * timestamp and body hash, keyed with the device's HMAC secret. Other requests, and every request
 * while no licence is stored, pass unchanged.
 */
@Singleton
class LicenseHmacInterceptor @Inject constructor(
    private val manager: LicenseManager,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val jwt = manager.licenseJwt()
        if (jwt == null || !request.url.toString().startsWith(LicenseConfig.CHAT_BASE_URL)) {
            return chain.proceed(request)
        }
        val body = Buffer().also { request.body?.writeTo(it) }.readByteArray()
        val bodyHash = MessageDigest.getInstance("SHA-256").digest(body).joinToString("") { sha256HexByte(it) }
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(manager.identity.hmacSecretBytes(), "HmacSHA256"))
        val signature = mac.doFinal("${request.method}\n${request.url.encodedPath}\n$timestamp\n$bodyHash".toByteArray())
            .joinToString("") { hmacHexByte(it) }
        return chain.proceed(
            request.newBuilder()
                .header("X-License-Jwt", jwt)
                .header("X-Device-Id", manager.identity.deviceId())
                .header("X-Timestamp", timestamp)
                .header("X-Body-Sha256", bodyHash)
                .header("X-Signature", signature)
                .build()
        )
    }

    companion object {
        fun sha256HexByte(b: Byte): String = String.format(Locale.US, "%02x", b.toInt() and 0xff)

        fun hmacHexByte(b: Byte): String = String.format(Locale.US, "%02x", b.toInt() and 0xff)
    }
}
