/*
 * Turns a chat request into a flow of ChatResponse events from an OpenAI-style completions
 * endpoint, either by reading a server-sent event stream or by parsing one JSON completion body.
 * stream hands the request and this client to SendChatRequest, which runs inside the flow.
 * readStream and parseCompletion each emit content, reasoning and tool-call deltas and then one
 * final Completed event. ProviderSettings carries per-request state between these steps: paused
 * marks that a stream chunk arrived, enabled marks that output was emitted, and label, createdAt,
 * updatedAt and expiresAt keep the latest finish reason and token counts. retryDelay,
 * isJsonResponse and isUnsupportedStreamingError are small helpers for retry timing and
 * response-format checks.
 */
package app.chat3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import llm.ChatClient
import llm.ChatRequest
import llm.ChatResponse
import llm.Completed
import llm.ContentChunk
import llm.ReasoningChunk
import llm.TokenUsage
import llm.ToolCall
import llm.ToolCallDelta
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.InputStreamReader
import java.util.TreeMap
import kotlin.coroutines.coroutineContext
import kotlin.random.Random

internal class ChatCompletionClient(
    internal val client: OkHttpClient,
    internal val requestFactory: ProviderRequestFactory,
    private val responseDecoder: JsonHolder,
    internal val json: Json,
    private val ioDispatcher: CoroutineDispatcher,
) : ChatClient {

    /**
     * flowOn moves the flow body, including its blocking network reads, onto ioDispatcher, while
     * the collector keeps its own context.
     */
    override fun stream(request: ChatRequest): Flow<ChatResponse> {
        return flow {
            // SendChatRequest holds the one retry loop: back-off and Retry-After, the single
            // non-streaming fallback, and no retry once output has reached the collector.
            SendChatRequest(request, this@ChatCompletionClient).run(this)
        }.flowOn(ioDispatcher)
    }

    /**
     * Handles a whole JSON completion body. It emits content, then reasoning, then each tool call
     * as one complete ToolCallDelta, and always ends with Completed, even when the message is
     * empty.
     */
    internal suspend fun parseCompletion(
        collector: FlowCollector<ChatResponse>,
        body: String,
        settings: ProviderSettings,
    ) {
        val json = responseDecoder.json
        // Every parse failure and every non-object root becomes a ProviderStreamException. The
        // first catch rethrows this method's own exception so the generic catch below does not
        // wrap it a second time.
        val root = try {
            json.parseToJsonElement(body) as? JsonObject
                ?: throw ProviderStreamException("The provider returned an invalid response.")
        } catch (ex: ProviderStreamException) {
            throw ex
        } catch (ex: Exception) {
            throw ProviderStreamException("The provider returned an invalid response.", cause = ex)
        }
        // An error object wins even when choices are also present.
        if (root.getObject("error") != null) {
            throw ProviderStreamException("Provider error: ${extractErrorMessage(json, body)}")
        }

        // Only the first choice is read; later choices are ignored.
        val choice = root.getArray("choices")?.firstOrNull() as? JsonObject
            ?: throw ProviderStreamException("The provider returned no completion choices.")
        val message = choice.getObject("message")
            ?: throw ProviderStreamException("The provider response has no message.")
        // Entries that are not objects, or that lack a function object, are skipped, but a
        // function with a blank name fails the whole response. The index comes from the original
        // array, so with [string, call] the kept call's fallback id is call_1.
        var toolCalls: List<ToolCall> = message.getArray("tool_calls")?.mapIndexedNotNull { index, element ->
            val toolCall = element as? JsonObject ?: return@mapIndexedNotNull null
            val function = toolCall.getObject("function") ?: return@mapIndexedNotNull null
            val name = function.getString("name")?.trim().orEmpty()
            if (name.isEmpty()) {
                throw ProviderStreamException("The provider returned a tool call without a function name.")
            }

            val argumentsElement = function["arguments"]
            // A string argument is used as is, another primitive as its JSON text, and an object
            // or array is re-encoded. Missing, null or whitespace-only arguments all end up as
            // "{}".
            val rawArguments = when {
                argumentsElement == null || argumentsElement == JsonNull -> "{}"
                argumentsElement is JsonPrimitive ->
                    if (argumentsElement.isString) argumentsElement.content else argumentsElement.toString()
                else -> json.encodeToString(JsonElement.serializer(), argumentsElement)
            }
            val arguments = rawArguments
                .trim()
                .ifEmpty { "{}" }
            ToolCall(
                id = toolCall.getString("id")?.trim()?.ifEmpty { null } ?: "call_$index",
                name = name,
                arguments = JsonRepair.repair(arguments),
            )
        }.orEmpty()

        // The single legacy function_call is read only when no tool call survived above. Unlike
        // tool_calls, a blank name here is ignored rather than thrown.
        if (toolCalls.isEmpty()) {
            val functionCall = message["function_call"] as? JsonObject

            if (functionCall != null) {
                val name = functionCall.getString("name")?.trim().orEmpty()
                if (name.isNotEmpty()) {
                    val argumentsElement = functionCall["arguments"]
                    val rawArguments = when {
                        argumentsElement == null || argumentsElement == JsonNull -> "{}"
                        argumentsElement is JsonPrimitive ->
                            if (argumentsElement.isString) argumentsElement.content else argumentsElement.toString()
                        else -> json.encodeToString(JsonElement.serializer(), argumentsElement)
                    }
                    toolCalls = listOf(
                        ToolCall(
                            id = "call_0",
                            name = name,
                            arguments = JsonRepair.repair(
                                rawArguments.trim().ifEmpty { "{}" },
                            ),
                        ),
                    )
                }
            }
        }

        // reasoning_content takes precedence, and reasoning is used only when it is absent or not
        // a primitive.
        val completion = OpenAiCompletion(
            content = message["content"].contentOrNull().orEmpty(),
            reasoning = message["reasoning_content"].contentOrNull() ?: message["reasoning"].contentOrNull(),
            toolCalls = toolCalls,
            finishReason = choice.getString("finish_reason"),
            usage = root.getUsage(),
        )

        if (completion.content.isNotEmpty()) {
            settings.enabled = true
            collector.emit(ContentChunk(completion.content))
        }
        if (!completion.reasoning.isNullOrEmpty()) {
            settings.enabled = true
            collector.emit(ReasoningChunk(completion.reasoning))
        }

        completion.toolCalls.forEachIndexed { index, pendingToolCall ->
            settings.enabled = true
            collector.emit(
                ToolCallDelta(
                    index = index,
                    id = pendingToolCall.id,
                    name = pendingToolCall.name,
                    arguments = pendingToolCall.arguments,
                ),
            )
        }
        collector.emit(
            Completed(
                finishReason = completion.finishReason,
                toolCalls = completion.toolCalls,
                usage = completion.usage,
            ),
        )
    }

    /**
     * Reads the body in 4096-char chunks, feeds them to the decoder and passes each decoded event
     * to handleEvent until a done event arrives or the body ends.
     */
    internal suspend fun readStream(
        collector: FlowCollector<ChatResponse>,
        response: Response,
        settings: ProviderSettings,
    ) {
        val body = response.body ?: throw ProviderStreamException("The provider returned no body.")
        val decoder = OpenAiStreamDecoder(json)
        val accumulator = OrderedStore()
        var completed = false

        InputStreamReader(body.byteStream(), Charsets.UTF_8).use { reader ->
            val buffer = CharArray(4096)
            while (!completed) {
                // Checks for cancellation between blocking reads, so a cancelled collector stops
                // the read loop.
                coroutineContext.ensureActive()
                val read = reader.read(buffer)
                if (read < 0) break
                val text = String(buffer, 0, read)
                for (streamEvent in decoder.feed(text)) {
                    // The break leaves only the event loop; the while condition then ends the read
                    // loop as well.
                    completed = handleEvent(collector, streamEvent, settings, accumulator)
                    if (completed) break
                }
            }
        }

        // When the body ends without a done marker, a last line with no newline and any pending
        // data lines would otherwise be lost.
        if (!completed && !decoder.done) {
            // Flush what the decoder still holds once the body is exhausted.
            val remainingEvents = mutableListOf<StreamEvent>()
            if (decoder.buffer.isNotEmpty()) {
                val line = decoder.buffer.toString().trimEnd('\r')
                decoder.buffer.setLength(0)
                remainingEvents += decoder.processLine(line)
            }
            if (!decoder.done && decoder.dataLines.isNotEmpty()) {
                decoder.flushEvent()?.let { remainingEvents += it }
            }
            for (streamEvent in remainingEvents) {
                if (handleEvent(collector, streamEvent, settings, accumulator)) break
            }
        }

        // paused is set only by handleEvent on a payload chunk, so a body that closes at once or
        // sends only the done marker counts as empty.
        if (!settings.paused) {
            throw ProviderStreamException("The provider returned an empty stream.")
        }
        // The TreeMap orders calls by stream index, whatever order they arrived in. The fallback
        // id uses the position in that order, so missing ids at indices 0 and 2 become call_0 and
        // call_1.
        val toolCalls = TreeMap(accumulator.entries).values.mapIndexed { index, groupedToolCall ->
            val name = groupedToolCall.content?.trim().orEmpty()
            if (name.isEmpty()) {
                throw ProviderStreamException("The provider returned a tool call without a function name.")
            }

            // In StreamBuffer, role holds the call id, content holds the function name and
            // buffer holds the arguments text.
            ToolCall(
                id = groupedToolCall.role?.trim()?.ifEmpty { null }
                    ?: "call_$index",
                name = name,
                arguments = JsonRepair.repair(
                    groupedToolCall.buffer.toString(),
                ),
            )
        }

        // The finish reason and usage are the last values any chunk reported; a field never
        // reported keeps whatever settings already held.
        collector.emit(
            Completed(
                finishReason = settings.label,
                toolCalls = toolCalls,
                usage = TokenUsage(
                    promptTokens = settings.createdAt,
                    completionTokens = settings.updatedAt,
                    totalTokens = settings.expiresAt,
                ),
            ),
        )
    }

    /**
     * With Retry-After, seconds become milliseconds capped to 0–4000, so 10 gives 4000. Otherwise
     * attempt 1 or lower waits 250–369 ms, attempt 2 waits 500 plus up to 399, attempt 3 waits
     * 1000 plus jitter, attempt 4 waits 2000 plus jitter, and attempt 5 and above cap at 4000.
     */
    fun retryDelay(
        attempt: Int,
        retryAfterSeconds: Long?,
    ): Long {
        if (retryAfterSeconds != null) {
            return (retryAfterSeconds * 1000L).coerceIn(0L, 4_000L)
        }

        if (attempt <= 1) {
            return 250L + Random.nextLong(120L)
        }

        val exponent = (attempt - 2).coerceIn(0, 3)
        val base = 500L * (1L shl exponent)
        val jitter = Random.nextLong(400L)
        return (base + jitter).coerceAtMost(4_000L)
    }

    /** Returns true once the stream signals that it is done. */
    private suspend fun handleEvent(
        collector: FlowCollector<ChatResponse>,
        event: StreamEvent,
        settings: ProviderSettings,
        accumulator: OrderedStore,
    ): Boolean {
        val chunk = when (event) {
            // The done marker returns before settings are touched, so it does not count as a
            // received chunk.
            StreamDone -> return true
            is StreamChunk -> event.payload
        }
        settings.paused = true
        // Each usage field and the finish reason are overwritten only when the chunk carries them.
        // A final chunk that carries only usage therefore keeps the earlier finish reason.
        chunk.usage.promptTokens?.let { settings.createdAt = it }
        chunk.usage.completionTokens?.let { settings.updatedAt = it }
        chunk.usage.totalTokens?.let { settings.expiresAt = it }

        chunk.finishReason?.let { settings.label = it }

        if (chunk.content.isNullOrEmpty().not()) {
            settings.enabled = true
            collector.emit(ContentChunk(chunk.content))
        }

        if (chunk.reasoning.isNullOrEmpty().not()) {
            settings.enabled = true
            collector.emit(ReasoningChunk(chunk.reasoning))
        }

        // Fragments are merged per call index: the id and the name are replaced only by non-blank
        // values, and argument text is appended in arrival order. The raw fragment is also
        // forwarded at once, unmerged.
        chunk.toolCalls.forEach { delta ->
            settings.enabled = true
            val callIndex = delta.index
            val argumentsDelta = delta.argumentsFragment
            val builder = accumulator.entries.getOrPut(callIndex) { StreamBuffer() }
            if (!delta.id.isNullOrBlank()) builder.role = delta.id
            if (!delta.name.isNullOrBlank()) builder.content = delta.name
            if (argumentsDelta.isNotEmpty()) {
                builder.buffer.append(argumentsDelta)
            }

            collector.emit(
                ToolCallDelta(
                    index = delta.index,
                    id = delta.id,
                    name = delta.name,
                    arguments = argumentsDelta,
                ),
            )
        }

        return false
    }

    /**
     * An event-stream type wins over json when both appear. peekBody reads up to 256 bytes without
     * consuming the body, and any failure counts as not JSON.
     */
    internal fun Response.isJsonResponse(): Boolean {
        val contentType = body?.contentType()?.toString().orEmpty()
        if (contentType.contains("event-stream", ignoreCase = true)) return false
        if (contentType.contains("json", ignoreCase = true)) return true
        return runCatching {
            // Sniff the body when the content type names neither format.
            this.peekBody(256).string().trim().startsWith("{")
        }.getOrDefault(false)
    }

    internal fun isUnsupportedStreamingError(code: Int, body: String): Boolean {
        // Only these client-error codes qualify, and only when the lowercased body mentions
        // stream, event-stream or sse.
        if (code !in setOf(400, 404, 405, 415, 422)) return false
        val normalized = body.lowercase()
        return "stream" in normalized || "event-stream" in normalized || "sse" in normalized
    }

    private companion object
}
