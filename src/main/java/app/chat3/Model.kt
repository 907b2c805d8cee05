package app.chat3

import app.provider.ModelDraft
import java.math.BigDecimal

/** One model as a provider's models endpoint describes it; outputPrice is per million tokens. */
data class Model(
    val id: String,
    val displayName: String,
    val inputModalities: Set<Modality>,
    val outputModalities: Set<Modality>,
    val supportsStreaming: Boolean,
    val supportsTools: Boolean,
    val supportsImageInput: Boolean,
    val supportsAudioInput: Boolean,
    val supportsVideoInput: Boolean,
    val supportsImageOutput: Boolean,
    val supportsAudioOutput: Boolean,
    val outputPrice: BigDecimal?,
    val nativeCapabilities: Set<Capability>,
    val nativeModalities: Set<String>,
    val nativeFeatures: Set<String>,
    val nativeBuiltInTools: Set<String>,
    val supportsStructuredOutput: Boolean,
    val supportsReasoning: Boolean,
    val supportsNativeUploadedFiles: Boolean,
)

enum class Modality { Text, Image, Audio, Video }

enum class Capability { Text, Tools, StructuredOutput, Reasoning, Files, Metadata, Streaming }

/** What the model repository stores of a fetched model; the endpoint gives no context window. */
fun Model.toDraft(): ModelDraft = ModelDraft(
    modelId = id,
    displayName = displayName,
    supportsTools = supportsTools,
    supportsReasoning = supportsReasoning,
    supportsVision = supportsImageInput,
    contextWindow = null,
)
