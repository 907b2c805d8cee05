/*
 * Builds and sends one chat completion over OkHttp and hands the parsed output to a flow
 * collector. run loops over attempts, and each attempt calls buildRequest, which serializes
 * requestJson with reasoningFields merged in. A loopback base URL is called directly; any other
 * base URL goes to a fixed gateway that receives the upstream URL, auth style and key in headers.
 * The current response and cancellation handle live in fields shared by run and releaseAttempt, so
 * releaseAttempt must run before each new attempt and once more on exit. A successful response
 * goes either to the provider's stream reader or to its completion parser.
 */
package app.chat3

import llm.ChatRequest
import llm.ChatResponse
import llm.RetryEvent
import app.provider.ProviderKind
import app.provider.Provider
import app.provider.ReasoningLevel
import java.io.IOException
import java.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Sends one OpenAI-style chat completion request.
 *
 * Transport failures and retriable HTTP statuses are retried for up to three attempts, and a
 * streaming request falls back once to a plain response when the provider rejects streaming.
 * Each attempt's response and cancellation handle are released before the next attempt starts.
 */
internal class SendChatRequest(
    private val request: ChatRequest,
    private val provider: ChatCompletionClient,
) {
  /**
   * Kept in fields rather than locals so releaseAttempt can close them from both the retry paths
   * and the outer finally.
   */
  private var response: Response? = null
  private var cancelHandle: DisposableHandle? = null

  @OptIn(InternalCoroutinesApi::class)
  suspend fun run(collector: FlowCollector<ChatResponse>) {
    val settings = ProviderSettings()
    var stream = request.stream
    var streamFallbackUsed = false
    // Counts attempts already used. A streaming fallback also uses one, so after a rejected stream
    // only two more tries remain.
    var transportAttempts = 0

    try {
      while (true) {
        currentCoroutineContext().ensureActive()

        val attempt = transportAttempts + 1
        val call = provider.client.newCall(buildRequest(stream))
        // onCancelling fires as soon as the job starts cancelling, which aborts a blocking
        // execute. invokeImmediately cancels the call at once if the job is already cancelling.
        cancelHandle = currentCoroutineContext().job
            .invokeOnCompletion(
                onCancelling = true,
                invokeImmediately = true,
            ) { call.cancel() }

        try {
          val response = call.execute()
          this.response = response

          if (!response.isSuccessful) {
            val code = response.code
            val retryAfterMs =
              response.header("Retry-After")?.trim()?.toLongOrNull()?.takeIf { it >= 0L }
            // Body read failures are swallowed so that the status code still drives the decisions
            // below.
            val bodyText = try {
              response.body?.string().orEmpty()
            } catch (ignored: IOException) {
              ""
            }
            val extractedError = extractErrorMessage(provider.json, bodyText)

            // Rejected credentials are not retried.
            if (code == 401 || code == 403) throw InvalidKeyException()

            // Only one downgrade to a non-streaming request is allowed; if the plain request also
            // fails, the retry and error branches handle its status.
            if (stream &&
              !streamFallbackUsed &&
              provider.isUnsupportedStreamingError(code, extractedError.orEmpty())
            ) {
              streamFallbackUsed = true
              stream = false
              transportAttempts = attempt
              releaseAttempt()
              continue
            }

            // Trace: a 503 on attempt 1 sets transportAttempts to 1 and emits a RetryEvent with
            // attempt 2. A 503 on attempt 2 emits attempt 3. A 503 on attempt 3 fails the attempt
            // < 3 check and falls through to the exceptions.
            if ((code == 408 || code == 429 || code >= 500) && !settings.enabled &&
              attempt < 3
            ) {
              transportAttempts = attempt
              val delayMs = provider.retryDelay(transportAttempts, retryAfterMs)
              collector.emit(
                  RetryEvent(attempt = transportAttempts + 1, delayMs = delayMs)
              )
              delay(delayMs)
              // Disposes this attempt's cancel handle before the next loop iteration registers a
              // new one.
              releaseAttempt()
              continue
            }

            // A 429 that reaches this line has no retry left or was not allowed one.
            if (code == 429) throw RateLimitException(extractedError)
            throw HttpProviderException(code, extractedError)
          }

          val body = response.body ?: throw ProviderStreamException("The provider returned an empty response body.")
          // A streaming request whose response still comes back as plain JSON is parsed as a
          // single completion instead of being read as an event stream.
          val parsable = stream && !with(provider) { response.isJsonResponse() }
          if (parsable) {
            provider.readStream(collector, response, settings)
          } else {
            provider.parseCompletion(collector, body.string(), settings)
          }
          // The successful response stays open only until the outer finally closes it.
          return
        } catch (error: IOException) {
          // Once the job is cancelling, the IOException can come from call.cancel() in the handler
          // above, so it is rethrown as cancellation and not retried.
          if (!currentCoroutineContext().isActive) {
            throw CancellationException("The request was cancelled.").apply { initCause(error) }
          }
          // Shares the three-attempt limit and the counter with the HTTP status retries.
          if (settings.enabled || attempt >= 3) {
            throw NetworkProviderException(error)
          }
          transportAttempts = attempt
          val delayMs = provider.retryDelay(transportAttempts, retryAfterSeconds = null)
          collector.emit(RetryEvent(attempt = transportAttempts + 1, delayMs = delayMs))
          delay(delayMs)
          releaseAttempt()
        }
      }
    } finally {
      releaseAttempt()
    }
  }

  /**
   * Both fields are nulled, so a second call after a continue or in finally does nothing.
   */
  private fun releaseAttempt() {
    response?.close()
    response = null
    cancelHandle?.dispose()
    cancelHandle = null
  }

  private fun buildRequest(stream: Boolean): Request {
    val factory = provider.requestFactory
    val profile = request.provider
    // The body is rebuilt on every attempt because the stream flag can change after a fallback.
    val body = factory.json.encodeToString(JsonObject.serializer(), requestJson(stream, profile))
        .toRequestBody(ProviderRequestFactory.Companion.JSON_MEDIA_TYPE)
    val baseUrl = profile.baseUrl
    val directUrl = baseUrl.toHttpUrlOrNull()
    val apiKey = request.apiKey
    val accept = if (stream) "text/event-stream" else "application/json"

    // Base URLs that do not parse as an HTTP URL also go through the gateway branch.
    if (directUrl != null && isLocalHost(directUrl.host)) {
      return factory.newRequestBuilder(
          factory.buildUrl(baseUrl, "chat/completions"),
          profile
      )
          .header("Accept", accept)
          .post(body)
          .also { builder ->
            factory.addAuthHeader(builder, profile, apiKey)
            factory.addCustomHeaders(builder, profile)
          }
          .build()
    }

    // Other hosts go to a fixed gateway endpoint. The real base URL and key travel in X-Upstream
    // headers, and the factory's auth and custom header helpers are not called.
    return factory.newRequestBuilder(
        factory.buildUrl(
            "https://gateway.example/license-api/api/v1",
            "chat/completions"
        ),
        profile
    )
        .header("Accept", accept)
        .header("X-Upstream-Base-Url", baseUrl)
        .header(
            "X-Upstream-Auth-Style",
            when (profile.kind.authScheme) {
              app.provider.AuthScheme.BEARER -> "bearer"
              app.provider.AuthScheme.X_API_KEY -> "x-api-key"
            }
        )
        .header("X-Upstream-Api-Key", apiKey.orEmpty())
        .post(body)
        .also { builder ->
          profile.customHeadersJson?.trim()?.takeIf { it.isNotEmpty() }?.let { headers ->
            val encoded = Base64.getUrlEncoder()
                .withoutPadding()
                .encodeToString(headers.toByteArray(Charsets.UTF_8))
            builder.header("X-Upstream-Headers", encoded)
          }
        }
        .build()
  }

  private fun requestJson(stream: Boolean, profile: Provider): JsonObject =
    buildJsonObject {
      put("model", request.model)
      put("stream", stream)
      if (stream) {
        // Asks the server to report token usage within the stream.
        putJsonObject("stream_options") { put("include_usage", true) }
      }
      putJsonArray("messages") {
        request.messages.forEach { message ->
          add(provider.requestFactory.messageJson(message))
        }
      }
      // Tool fields are left out entirely when no tools are given.
      if (request.tools.isNotEmpty()) {
        putJsonArray("tools") {
          request.tools.forEach { tool -> add(ToolSchemaBuilder.toolToJson(tool)) }
        }
        put("tool_choice", "auto")
        put("parallel_tool_calls", true)
      }
      reasoningFields(profile, request.level).forEach { (key, value) -> put(key, value) }
    }

  /**
   * Reasoning parameters for the profile's provider kind, merged with the profile's custom
   * reasoning JSON. Custom keys override the built-in ones unless they are blocked request
   * fields; with reasoning off, the reasoning keys themselves are not blocked.
   */
  private fun reasoningFields(profile: Provider, level: ReasoningLevel): Map<String, JsonElement> {
    // DEFAULT adds no fields at all, so the builders below never pass DEFAULT to effortOf or
    // budgetOf.
    if (level == ReasoningLevel.DEFAULT) return emptyMap()

    val base = buildMap<String, JsonElement> {
      when (profile.kind) {
        ProviderKind.OPENAI -> put("reasoning_effort", JsonPrimitive(level.effortOf()))
        ProviderKind.OPENROUTER -> put(
            "reasoning",
            buildJsonObject { put("effort", level.effortOf()) }
        )
        // With ANTHROPIC, OFF adds nothing, so budgetOf is only reached with LOW through MAX, for
        // example HIGH gives a budget of 16384.
        ProviderKind.ANTHROPIC -> if (level != ReasoningLevel.OFF) {
            put(
                "thinking",
                buildJsonObject {
                  put("type", "enabled")
                  put("budget_tokens", level.budgetOf())
                }
            )
          }
        // With DEEPSEEK, a field is sent only to switch reasoning off; every other level adds
        // nothing.
        ProviderKind.DEEPSEEK -> if (level == ReasoningLevel.OFF) {
            put("reasoning_effort", JsonPrimitive("none"))
          }
        else -> {}
      }
    }

    val customJson = profile.reasoningConfigJson?.trim()?.takeIf { it.isNotEmpty() }
        ?: return base
    // Custom JSON that fails to parse or is not an object is ignored, and the built-in fields are
    // kept.
    val parsed = runCatching {
      provider.requestFactory.reasoningMapper.json.parseToJsonElement(customJson)
    }.getOrNull() as? JsonObject ?: return base
    val blocked = if (level == ReasoningLevel.OFF) {
      OpenAiRequestBuilder.requestFields - OpenAiRequestBuilder.reasoningFields
    } else {
      OpenAiRequestBuilder.requestFields
    }
    // The right-hand map wins on duplicate keys. For example, OPENAI at LOW with custom
    // reasoning_effort set to high sends high, unless reasoning_effort is in the blocked set.
    return base + parsed.filterKeys { key -> key !in blocked }
  }

  /** Effort value for `reasoning_effort` style parameters. */
  private fun ReasoningLevel.effortOf(): String = when (this) {
    ReasoningLevel.OFF -> "none"
    ReasoningLevel.DEFAULT -> error("DEFAULT must be mapped before call")
    ReasoningLevel.LOW -> "low"
    ReasoningLevel.MEDIUM -> "medium"
    ReasoningLevel.HIGH -> "high"
    // X_HIGH and MAX share one effort value; only budgetOf tells them apart.
    ReasoningLevel.X_HIGH, ReasoningLevel.MAX -> "xhigh"
  }

  /** Token budget for a `thinking` block. */
  private fun ReasoningLevel.budgetOf(): Int = when (this) {
    ReasoningLevel.OFF -> error("OFF must be mapped before call")
    ReasoningLevel.DEFAULT -> error("DEFAULT must be mapped before call")
    ReasoningLevel.LOW -> 2_048
    ReasoningLevel.MEDIUM -> 8_192
    ReasoningLevel.HIGH -> 16_384
    ReasoningLevel.X_HIGH -> 24_576
    ReasoningLevel.MAX -> 32_768
  }

  /** Loopback hosts (and the emulator's alias for its host) are called directly, not through the gateway. */
  private fun isLocalHost(host: String): Boolean =
    host == "localhost" || host == "::1" || host == "10.0.2.2" || host.startsWith("127.")
}
