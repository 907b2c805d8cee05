/*
 * Fetches a provider's model catalogue with one GET to its models endpoint and turns the JSON into
 * Model values. listModels runs the blocking OkHttp call on the IO dispatcher, ties it to
 * coroutine cancellation, and maps failed statuses and I/O errors to provider exceptions.
 * parseModels then drops non-chat entries and derives modalities and capabilities. Explicit
 * capability objects take priority, then architecture modality lists, then substring markers in
 * the model id.
 */
package app.chat3

import app.provider.Provider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import okhttp3.OkHttpClient
import java.io.IOException
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class ModelsClient(
    client: OkHttpClient,
    private val requestFactory: ProviderRequestFactory,
    private val json: Json,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Derived from the injected client so it keeps that client's configuration. The 45-second
     * limit covers the entire call, reading the body included.
     */
    private val httpClient = client.newBuilder().callTimeout(45, TimeUnit.SECONDS).build()

    @OptIn(InternalCoroutinesApi::class)
    suspend fun listModels(provider: Provider, apiKey: String?): List<Model> =
        withContext(ioDispatcher) {
            val url = requestFactory.buildUrl(provider.baseUrl, "models")
            val request = requestFactory.newRequestBuilder(url, provider)
                .header("Accept", "application/json")
                .get()
                .also { requestFactory.addAuthHeader(it, provider, apiKey) }
                .also { requestFactory.addCustomHeaders(it, provider) }
                .build()
            // With invokeImmediately, the handler runs at once if the job is already cancelling,
            // so the call is still cancelled. onCancelling fires at the start of cancellation
            // rather than at completion, which is why the InternalCoroutinesApi opt-in is needed.
            val call = httpClient.newCall(request)
            // Cancel the blocking HTTP call as soon as the coroutine is cancelled.
            val cancellationHandle = coroutineContext.job.invokeOnCompletion(
                onCancelling = true,
                invokeImmediately = true
            ) { call.cancel() }
            try {
                call.execute().use { response ->
                    if (!response.isSuccessful) {
                        val code = response.code
                        // An unreadable error body becomes an empty string so that the status code
                        // is still mapped to its exception.
                        val errorBody = try {
                            response.body?.string().orEmpty()
                        } catch (exception: IOException) {
                            ""
                        }
                        val message = extractErrorMessage(json, errorBody)
                        // 401 and 403 both mean a rejected key and 429 a rate limit. Any other
                        // status keeps its code, which ModelListService reads to report a 404 as
                        // an unsupported endpoint.
                        when (code) {
                            401, 403 -> throw InvalidKeyException()
                            429 -> {
                                response.header("Retry-After")?.trim()?.toIntOrNull()
                                throw RateLimitException(message)
                            }

                            else -> throw HttpProviderException(code, message)
                        }
                    }
                    // A blank successful body is an error. This differs from a parsed list whose
                    // entries are all filtered out, which returns an empty list.
                    val body = response.body?.string().orEmpty()
                    if (body.isBlank()) {
                        throw ProviderStreamException("The provider returned an empty model list.")
                    }
                    parseModels(body)
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: IOException) {
                // After the job is cancelled, the cancelled call surfaces as an IOException. It is
                // rethrown as cancellation with the I/O error kept as its cause. Any other I/O
                // failure becomes NetworkProviderException.
                if (!coroutineContext.isActive) {
                    throw CancellationException("The request was cancelled.").apply { initCause(exception) }
                }
                throw NetworkProviderException(exception)
            } finally {
                // Removes the cancel handler on every exit path, success or failure.
                cancellationHandle.dispose()
            }
        }

    /**
     * Accepts either a bare JSON array or an object that holds the array under data, which is
     * tried before models.
     */
    private fun parseModels(body: String): List<Model> {
        val root = try {
            json.parseToJsonElement(body)
        } catch (exception: Exception) {
            throw ProviderStreamException("The provider returned an invalid model list.", exception)
        }
        val array = when (root) {
            is JsonArray -> root
            is JsonObject -> root.getArray("data")
                ?: root.getArray("models")
                ?: throw ProviderStreamException("The provider model list has no data array.")

            else -> throw ProviderStreamException("The provider returned an invalid model list.")
        }
        // Non-object elements and entries without a non-blank id are skipped. Duplicate ids are
        // removed afterwards, keeping the first occurrence.
        return array.filterIsInstance<JsonObject>()
            .mapNotNull { model ->
                val id = model.getString("id")?.takeIf(String::isNotBlank) ?: return@mapNotNull null
                // Case-insensitive substring test: an id such as text-embedding-small contains
                // embed and is dropped as a non-chat model.
                if (NON_CHAT_MODEL_MARKERS.any { marker -> id.contains(marker, ignoreCase = true) }) {
                    return@mapNotNull null
                }
                // Whether this architecture object exists decides which fallback the text, image
                // and audio input flags use below.
                val openRouterArchitecture = model["architecture"] as? JsonObject
                val openRouterInput = openRouterArchitecture?.getArray("input_modalities")
                    ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                    ?.toSet()
                    ?: emptySet()
                val capabilities = model.getObject("top_provider")
                    ?.getArray("supported_capabilities")
                    ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                    ?.toSet()
                    ?: emptySet()
                val builtInTools = model.getObject("metadata")
                    ?.getArray("built_in_tools")
                    ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull ?: (it as? JsonObject)?.getString("type") }
                    ?.toSet()
                    ?: emptySet()
                val inputCapabilities = model["input_capabilities"] as? JsonObject
                val outputCapabilities = model["output_capabilities"] as? JsonObject
                // Union of the string content of both arrays; non-primitive elements are ignored.
                val features =
                    listOfNotNull(model["supported_features"], model["supported_parameters"])
                        .filterIsInstance<JsonArray>()
                        .flatMap { array -> array.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } }
                        .toSet()
                // Each input flag uses an explicit input_capabilities value first, then membership
                // in input_modalities when an architecture object exists, and otherwise a default.
                // The defaults are text true, audio false, image from the id markers and video
                // false. So an id like my-vision-7b with neither object gets image input. An
                // unreadable flag falls through the same way.
                val inputText = inputCapabilities?.readBoolean("text")
                    ?: if (openRouterArchitecture != null) "text" in openRouterInput else true
                val imageInput = inputCapabilities?.readBoolean("image")
                    ?: if (openRouterArchitecture != null) "image" in openRouterInput
                    else VISION_MODEL_MARKERS.any { marker -> id.contains(marker, ignoreCase = true) }
                val audioInput = inputCapabilities?.readBoolean("audio")
                    ?: if (openRouterArchitecture != null) "audio" in openRouterInput else false
                val videoInput = inputCapabilities?.readBoolean("video") ?: false
                // Image output falls back to an image_generation built-in tool, and audio output
                // to an audio entry among the features.
                val imageOutput = outputCapabilities?.readBoolean("image")
                    ?: ("image_generation" in builtInTools)
                val audioOutput = outputCapabilities?.readBoolean("audio")
                    ?: ("audio" in features)
                // Text is added to both modality sets unconditionally, whatever inputText says.
                val inputModalities = buildSet {
                    add(Modality.Text)
                    if (imageInput) add(Modality.Image)
                    if (audioInput) add(Modality.Audio)
                    if (videoInput) add(Modality.Video)
                }
                val outputModalities = buildSet {
                    add(Modality.Text)
                    if (imageOutput) add(Modality.Image)
                    if (audioOutput) add(Modality.Audio)
                }
                val nativeCapabilities = buildSet {
                    if (inputText) add(Capability.Text)
                    // Tools is assumed unless output_capabilities sets tools to false, while the
                    // other output flags need an explicit true. Metadata marks entries that carry
                    // either capability object.
                    if (outputCapabilities?.readBoolean("tools") != false) add(Capability.Tools)
                    if (outputCapabilities?.readBoolean("structured_output") == true) add(Capability.StructuredOutput)
                    if (outputCapabilities?.readBoolean("reasoning") == true) add(Capability.Reasoning)
                    if (outputCapabilities?.readBoolean("streaming") == true) add(Capability.Streaming)
                    if ("file" in builtInTools) add(Capability.Files)
                    if (model["input_capabilities"] is JsonObject || model["output_capabilities"] is JsonObject) {
                        add(Capability.Metadata)
                    }
                }
                val nativeMetadata =
                    model["input_capabilities"] is JsonObject || model["output_capabilities"] is JsonObject
                // Without capability objects, streaming and tools are assumed. With them,
                // streaming needs a top_provider streaming entry or an explicit flag, and
                // supportsTools is false only when tools is explicitly false. A completion price
                // of 0.000002 becomes 2.000000, and an unparseable price gives null.
                Model(
                    id = id,
                    displayName = model.getString("name") ?: model.getString("display_name") ?: id,
                    inputModalities = inputModalities,
                    outputModalities = outputModalities,
                    supportsStreaming = !nativeMetadata ||
                            "streaming" in capabilities || Capability.Streaming in nativeCapabilities,
                    supportsTools = !nativeMetadata || Capability.Tools in nativeCapabilities,
                    supportsImageInput = imageInput,
                    supportsAudioInput = audioInput,
                    supportsVideoInput = videoInput,
                    supportsImageOutput = imageOutput,
                    supportsAudioOutput = audioOutput,
                    outputPrice = model.getObject("pricing")?.getString("completion")?.toBigDecimalOrNull()
                        ?.times(BigDecimal(1_000_000)),
                    nativeCapabilities = nativeCapabilities,
                    nativeModalities = openRouterInput + openRouterArchitecture?.getArray("output_modalities")
                        ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty(),
                    nativeFeatures = features,
                    nativeBuiltInTools = builtInTools,
                    supportsStructuredOutput = Capability.StructuredOutput in nativeCapabilities,
                    supportsReasoning = outputCapabilities?.readBoolean("reasoning") == true ||
                            REASONING_MODEL_MARKERS.any { marker -> id.contains(marker, ignoreCase = true) },
                    supportsNativeUploadedFiles = Capability.Files in nativeCapabilities
                )
            }.asSequence()
            .distinctBy(Model::id)
            .toList()
    }

    /**
     * Markers match as case-insensitive substrings anywhere in the id, so short markers such as o1
     * match any id that contains them.
     */
    private companion object {
        private val NON_CHAT_MODEL_MARKERS = listOf(
            "embed", "embedding", "tts", "whisper", "dall-e", "moderation",
            "transcribe", "rerank", "text-to-speech", "image-generation"
        )
        private val REASONING_MODEL_MARKERS =
            listOf("reason", "thinking", "qwq", "o1", "o3", "o4", "r1")
        private val VISION_MODEL_MARKERS = listOf(
            "vision", "vl", "4o", "4.1", "gpt-5", "gemini", "pixtral", "llava", "omni"
        )

        /**
         * Returns null for a missing key, a non-primitive value, or anything other than true or
         * false. String values are parsed strictly, so "True" or "yes" yields null and the
         * caller's default applies.
         */
        private fun JsonObject.readBoolean(key: String): Boolean? {
            val primitive = this[key] as? JsonPrimitive ?: return null
            return if (primitive.isString) primitive.content.toBooleanStrictOrNull() else primitive.booleanOrNull
        }
    }
}
