/*
 * Wraps the agent's HTTP calls to one licensing host: activating a code into a signed token,
 * checking a token's status, fetching metadata for the latest agent build, and asking which server
 * node answers. Every request goes through one pinned client and runs on the IO dispatcher, so the
 * suspend functions must be called from a coroutine. Activation throws LicenseHttpException on
 * failure, while the update, status and role calls fall back to null or default values.
 * expiryMillis reads a token that activation returned, without any network call.
 */
package com.quadavia.agent.license

import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CertificatePinner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope lets every injection share the one OkHttpClient built below.
 */
@Singleton
class LicenseApi @Inject constructor() {

    private companion object {
        val USER_AGENT = "AgentApp/1.4.8 (Android)"
    }

    private val jsonMedia = "application/json; charset=utf-8".toMediaType()

    /**
     * Both pins name the same host, so a chain matching either hash is accepted. A chain matching
     * neither makes execute() throw instead of returning a response.
     */
    private val client = OkHttpClient.Builder()
        // Cert pinning
        .certificatePinner(
            CertificatePinner.Builder()
                .add("license.example", "sha256/+bOsnKHhKE8oZMj6BrLh0yqx7oSmUEq6s1n8OXnaM4Q=")
                .add("license.example", "sha256/brzvtCELCIZUo4sD/qPX0ccRtPsd3DY6RfmxpOU9oB4=")
                .build()
        )
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    suspend fun activate(activationCode: String, deviceId: String, hmacSecret: String): ActivationResult =
        withContext(Dispatchers.IO) {
            val body = JSONObject()
                .put("activation_code", activationCode)
                .put("device_id", deviceId)
                .put("hmac_secret", hmacSecret)
                .toString()

            val req = Request.Builder()
                .url("https://license.example/license-api/api/auth/activate")
                .header("Accept", "application/json")
                .header("User-Agent", USER_AGENT)
                .header("X-App-Version", "1.4.8")
                .header("X-App-Version-Code", "10255")
                .post(body.toRequestBody(jsonMedia))
                .build()

            // execute() blocks, which is why each call sits inside withContext(Dispatchers.IO).
            // The use block closes the response even when an exception is thrown inside it.
            client.newCall(req).execute().use { res ->
                val text = res.body?.string().orEmpty()
                // A body that is not JSON, such as an HTML error page, becomes an empty object.
                // The error branch then reports the default message rather than a parse error.
                val json = runCatching { JSONObject(text) }.getOrDefault(JSONObject())
                if (!res.isSuccessful) {
                    val message = json.optString("error", "License activation failed")
                    throw LicenseHttpException(res.code, message)
                }
                // A 2xx reply without a nonblank license_jwt is still treated as a failure. The
                // remaining fields default to empty strings.
                val token = json.optString("license_jwt", "")
                if (token.isBlank()) throw LicenseHttpException(res.code, "License activation response is invalid")
                ActivationResult(
                    licenseJwt = token,
                    userId = json.optString("user_id", ""),
                    plan = json.optString("plan", ""),
                    expiresAt = json.optString("expires_at", ""),
                )
            }
        }

    /**
     * Đọc exp claim từ JWT payload (decode client-side, không verify chữ ký).
     * Trả về epoch millis, hoặc 0 nếu không đọc được.
     */
    fun expiryMillis(jwt: String): Long {
        return try {
            val payload = jwt.split(".").getOrNull(1) ?: return 0L
            // Restores the Base64 padding that JWT segments drop: a 22-character segment gets "=="
            // and a 23-character one gets "=". A remainder of 1 is left as is, and if decode
            // rejects it the catch returns 0.
            val padded = when (payload.length % 4) {
                2 -> "$payload=="
                3 -> "$payload="
                else -> payload
            }
            val json = JSONObject(String(Base64.decode(padded, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8))
            val exp = json.optLong("exp", 0L)
            // exp is in seconds, so 1700000000 becomes 1700000000000. A missing, zero or negative
            // exp gives 0.
            if (exp > 0) exp * 1000 else 0L
        } catch (_: Exception) {
            0L
        }
    }

    suspend fun latestAgentUpdate(): AgentUpdateInfo? = withContext(Dispatchers.IO) {
        val req = Request.Builder()
            .url("https://license.example/hub/api/agent-apk/meta")
            .header("Accept", "application/json")
            .header("User-Agent", USER_AGENT)
            .get()
            .build()
        client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return@withContext null
            // A non-2xx reply, a non-JSON body, or a missing or nonpositive versionCode all yield
            // null. Network errors from execute() still propagate.
            val json = runCatching { JSONObject(res.body?.string().orEmpty()) }.getOrNull() ?: return@withContext null
            val code = json.optInt("versionCode", 0)
            if (code <= 0) return@withContext null
            AgentUpdateInfo(
                version = json.optString("version", ""),
                versionCode = code,
                downloadUrl = json.optString("downloadUrl", "https://license.example/hub/api/agent-apk")
                    .let { if (it.startsWith("http")) it else "https://license.example$it" },
            )
        }
    }

    suspend fun licenseStatus(licenseJwt: String, deviceId: String): LicenseStatus =
        withContext(Dispatchers.IO) {
            val body = JSONObject()
                .put("license_jwt", licenseJwt)
                .put("device_id", deviceId)
                .toString()
            val req = Request.Builder()
                .url("https://license.example/license-api/api/auth/status")
                .header("Accept", "application/json")
                .header("User-Agent", USER_AGENT)
                .post(body.toRequestBody(jsonMedia))
                .build()
            // The HTTP status is not checked here. Any reply whose body lacks these fields reads
            // as inactive with status "invalid".
            client.newCall(req).execute().use { res ->
                val json = runCatching { JSONObject(res.body?.string().orEmpty()) }.getOrDefault(JSONObject())
                LicenseStatus(
                    active = json.optBoolean("active", false),
                    status = json.optString("status", "invalid"),
                    subscriptionId = json.optString("subscription_id", ""),
                )
            }
        }

    /**
     * Hỏi node nào đang phục vụ (main hay backup).
     * Trả về "main" / "backup", hoặc null nếu lỗi.
     */
    suspend fun serverRole(): String? = withContext(Dispatchers.IO) {
        val req = Request.Builder()
            .url("https://license.example/license-api/server")
            .header("Accept", "application/json")
            .header("User-Agent", USER_AGENT)
            .get()
            .build()
        client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return@withContext null
            val json = runCatching { JSONObject(res.body?.string().orEmpty()) }.getOrNull()
                ?: return@withContext null
            // The comparison ignores case, so "Main" becomes "main". Any other value, including an
            // empty one, gives null.
            json.optString("server", "").lowercase(Locale.ROOT)
                .takeIf { it == "main" || it == "backup" }
        }
    }
}
