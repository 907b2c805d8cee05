/*
 * Builds the pieces of an OkHttp request to an LLM provider and turns prompt messages into Chat
 * Completions JSON. A caller creates the builder with newRequestBuilder, which refuses disabled
 * providers, from a URL made by buildUrl, then adds the API key header and any custom headers the
 * provider stores as a JSON object. The blockedHeaders set keeps custom headers from replacing the
 * auth, content and transport headers the request depends on. messageJson works on its own: it
 * serialises one ApiMessage and reads attachment files from disk.
 */
package app.chat3

import app.provider.AuthScheme
import app.provider.Provider
import com.quadavia.agent.domain.chat.AttachmentKind
import llm.ApiMessage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import java.io.File
import java.util.Locale

class ProviderRequestFactory(
    internal val json: Json,
    internal val reasoningMapper: OpenAiRequestBuilder,
) {
    companion object {
        /**
         * JSON media type with a UTF-8 charset, for request bodies.
         */
        val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()

        /**
         * Lower-case header names that addCustomHeaders skips; each custom name is lower-cased
         * before the check, so a name such as "X-API-KEY" is dropped too.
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
    }

        fun newRequestBuilder(
            url: HttpUrl,
            provider: Provider,
        ): Request.Builder {
            val builder = Request.Builder().url(url)
            // The builder is returned only for an enabled provider; otherwise
            // IllegalArgumentException is thrown.
            if (!provider.enabled) {
                throw IllegalArgumentException("The selected provider is disabled.")
            }
            return builder
        }

        fun buildUrl(baseUrl: String, path: String): HttpUrl {
            // Surrounding spaces and trailing slashes are removed so the join adds exactly one
            // slash: a base ending in "/v1//" with path "models" ends in "/v1/models". A string
            // OkHttp cannot parse as an HTTP or HTTPS URL throws IllegalArgumentException.
            val normalizedBase = baseUrl.trim().trimEnd('/')
            return "$normalizedBase/$path".toHttpUrlOrNull()
                ?: throw IllegalArgumentException("The provider Base URL is invalid.")
        }

        fun addAuthHeader(
            builder: Request.Builder,
            provider: Provider,
            apiKey: String?,
        ) {
            // A null, empty or whitespace-only key adds no header at all.
            val key = apiKey?.trim().orEmpty()
            if (key.isEmpty()) {
                return
            }
            // The header is chosen only by the provider kind's scheme, and the key is sent
            // trimmed.
            when (provider.kind.authScheme) {
                AuthScheme.BEARER -> builder.header("Authorization", "Bearer $key")
                AuthScheme.X_API_KEY -> builder.header("X-Api-Key", key)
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

        // Malformed JSON, or JSON that is not an object (for example an array), adds no headers
        // and raises no error.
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
            // skipped, so {"X-Retries": 3} sends nothing.
            val headerValue = (valueElement as? JsonPrimitive)
                ?.takeIf { it.isString }
                ?.content
                ?: return@forEach

            // Values with a carriage return or line feed are dropped, so one value cannot add
            // extra header lines.
            if ('\r' in headerValue || '\n' in headerValue) {
                return@forEach
            }

            // The original key casing is sent, and header() replaces any earlier value with the
            // same name.
            // Names or values the HTTP library rejects are skipped like other bad input.
            try {
                builder.header(name, headerValue)
            } catch (e: IllegalArgumentException) {
                return@forEach
            }
        }
    }

    /**
     * One prompt message in Chat Completions form. Attachments turn the content into parts: the
     * text, then each attachment in order, an image inlined as a data URI, a file as a text part
     * with its name and its text.
     */
    fun messageJson(message: ApiMessage): JsonObject = buildJsonObject {
        // The role's name is lower-cased, so a name USER gives "user".
        put("role", message.role.name.lowercase(Locale.ROOT))
        if (message.attachments.isEmpty()) {
            put("content", message.content)
        } else {
            putJsonArray("content") {
                // Empty text adds no text part, so the array then holds only attachment parts.
                if (message.content.isNotEmpty()) {
                    addJsonObject { put("type", "text"); put("text", message.content) }
                }
                message.attachments.forEach { attachment ->
                    val file = File(attachment.localPath)
                    if (attachment.kind == AttachmentKind.IMAGE) {
                        addJsonObject(ImageContentBuilder(EncodedImage(attachment.mimeType, file.readBytes())))
                    } else {
                        addJsonObject { put("type", "text"); put("text", "${attachment.name}:\n${file.readText()}") }
                    }
                }
            }
        }
        // tool_calls is left out when there are none, not sent as an empty array; arguments are
        // passed through as the stored string.
        if (message.toolCalls.isNotEmpty()) {
            putJsonArray("tool_calls") {
                message.toolCalls.forEach { call ->
                    addJsonObject {
                        put("id", call.id)
                        put("type", "function")
                        putJsonObject("function") {
                            put("name", call.name)
                            put("arguments", call.arguments)
                        }
                    }
                }
            }
        }
        // tool_call_id appears only when the message carries one.
        message.toolCallId?.let { put("tool_call_id", it) }
    }
}
