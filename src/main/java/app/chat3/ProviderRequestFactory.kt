package app.chat3

import app.provider.AuthScheme
import app.provider.Provider
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import java.util.Locale

class ProviderRequestFactory(
    private val json: Json,
    private val reasoningMapper: OpenAiRequestBuilder,
) {
    companion object {
        val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()

        /**
         * Names are compared after lowercasing, so every entry here must stay lowercase.
         */
        val blockedHeaders: Set<String> = setOf(
            "host",
            "content-length",
            "authorization",
            "x-api-key",
            "accept",
            "content-type",
            "connection",
            "transfer-encoding",
        )

        fun newRequestBuilder(
            url: HttpUrl,
            provider: Provider,
        ): Request.Builder {
            val builder = Request.Builder().url(url)
            // A disabled provider fails with IllegalArgumentException before any URL or header
            // work is used.
            if (!provider.enabled) {
                throw IllegalArgumentException("The selected provider is disabled.")
            }
            return builder
        }

        fun buildUrl(baseUrl: String, path: String): HttpUrl {
            val normalizedBase = baseUrl.trim().trimEnd('/')
            return "$normalizedBase/$path".toHttpUrlOrNull()
                ?: throw IllegalArgumentException("The provider Base URL is invalid.")
        }

        fun addAuthHeader(
            builder: Request.Builder,
            provider: Provider,
            apiKey: String?,
        ) {
            // A null or blank key adds no auth header at all.
            val key = apiKey?.trim().orEmpty()
            if (key.isEmpty()) {
                return
            }
            when (provider.kind.authScheme) {
                AuthScheme.BEARER -> builder.header("Authorization", "Bearer $key")
                AuthScheme.X_API_KEY -> builder.header("X-Api-Key", key)
            }
        }
    }

    fun addCustomHeaders(
        builder: Request.Builder,
        provider: Provider,
    ) {
        val headersJson = provider.customHeadersJson?.trim().orEmpty()
        if (headersJson.isEmpty()) {
            return
        }

        // Malformed JSON or a non-object top level is ignored silently and adds no headers.
        val parsed = runCatching {
            json.parseToJsonElement(headersJson) as? JsonObject
        }.getOrNull() ?: return

        parsed.forEach { (name, valueElement) ->
            val headerName = name.lowercase(Locale.ROOT)
            // Blocked header names are never overridden by custom headers.
            if (headerName in blockedHeaders) {
                return@forEach
            }

            // Only JSON string values are used; numbers, booleans, null, arrays and objects are
            // skipped.
            val headerValue = (valueElement as? JsonPrimitive)
                ?.takeIf { it.isString }
                ?.content
                ?: return@forEach

            // A line break would end the header line early, so such values are dropped.
            if ('\r' in headerValue || '\n' in headerValue) {
                return@forEach
            }

            // The original key casing is sent, and header() replaces any earlier value with the
            // same name.
            builder.header(name, headerValue)
        }
    }
}
