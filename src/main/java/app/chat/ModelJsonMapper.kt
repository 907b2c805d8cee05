/*
 * Runs one of several single-argument callbacks, picked by kind, using the target captured at
 * construction and the value passed per call. The branches navigate by chat id, drive layer
 * properties from an animated value, write a ChatEvent or a list of tool calls as JSON, forward to
 * serialization helpers, and turn one model-list JSON entry into a ModelInfo. Each branch casts
 * both target and value, so a target or value of the wrong type throws ClassCastException.
 * Side-effect branches return Unit, branches 6 to 10 return the helper's result, and branch 11
 * returns a ModelInfo or null.
 */
package app.chat

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.navigation.NavHostController
import app.chat2.ToolCallJsonBuilder
import app.chat3.ModelsClient
import app.model.ChatEvent
import app.model.ModelInfo
import app.project.ModelSyncContext
import app.ui.util.ModelDao
import com.quadavia.agent.data.chat.ChatToolCallCodec
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.modules.SerializersModuleCollector

/** Single-argument callback whose behaviour is selected by [kind]; [target] is the captured value. */
class ModelJsonMapper(
    val kind: Int,
    val target: Any?
) : (Any?) -> Any? {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(value: Any?): Any? {
    return when (kind) {
      0 -> {
        val id = value as String
        val route = ChatRoutes.route(2, id)
        (target as NavHostController).navigate(route)
        Unit
      }
      1 -> {
        val layer = value as GraphicsLayerScope
        val animation = target as s.c_2<*, *>
        layer.a((animation.d() as Number).toFloat())
        // Both calls to d() feed the same formula; with d() at 0.25, a receives 0.25, hidden is
        // 0.75 and n receives c() times 15.
        val hidden = 1.0f - (animation.d() as Number).toFloat()
        layer.n(layer.c() * 20 * hidden)
        Unit
      }
      2 -> {
        (target as P.h0_2).g(value as Float)
        Unit
      }
      3 -> {
        (target as (JsonObjectBuilder) -> Unit).invoke(value as JsonObjectBuilder)
        Unit
      }
      4 -> {
        val builder = value as JsonObjectBuilder
        val message = target as ChatEvent
        builder.put("id", message.id)
        builder.put("role", message.role.name)
        builder.put("content", message.content)
        builder.put("reasoningContent", message.reasoningContent)
        builder.put("toolCallId", message.toolCallId)
        builder.put("tokensIn", message.tokensIn)
        builder.put("tokensOut", message.tokensOut)
        builder.put("status", message.status.name)
        builder.put("pinned", message.pinned)
        builder.put("createdAt", message.createdAt)
        // The toolCalls key is always written; if the decoded list is empty, the array is empty.
        // Each call is built with ToolCallJsonBuilder kind 0.
        builder.putJsonArray("toolCalls") {
          for (toolCall in ChatToolCallCodec.decode(message.toolCallsJson)) {
            addJsonObject(ToolCallJsonBuilder(toolCall, 0))
          }
        }
        Unit
      }
      5 -> {
        (target as ModelDao).accept(value as p.e_2)
        Unit
      }
      // Kinds 6 to 10 only cast and delegate, returning whatever the helper returns.
      6 -> SerialDescriptorImpl.b(target as SerialDescriptorImpl, value as Int)
      7 -> ObjectSerializer.a(target as ObjectSerializer<*>, value as ClassSerialDescriptorBuilder)
      8 -> PluginGeneratedSerialDescriptor.a(target as PluginGeneratedSerialDescriptor, value as Int)
      9 -> TripleSerializer.a(target as TripleSerializer<*, *, *>, value as ClassSerialDescriptorBuilder)
      10 -> SerializersModuleCollector.DefaultImpls.a(target as KSerializer<*>, value as List<*>)
      11 -> {
        // Parses one entry of a model list response; null when the entry is unusable or excluded
        val element = value as JsonElement
        target as ModelsClient
        // An entry that is not a JSON object yields null.
        val obj = element as? JsonObject ?: return null
        // The id is the first non-null result of the lookups for id, model and name, tried in that
        // order, and is trimmed; if all three are null, the entry yields null.
        val id = Q2.r_2.k0(obj, "id")?.trim()
            ?: Q2.r_2.k0(obj, "model")?.trim()
            ?: Q2.r_2.k0(obj, "name")?.trim()
            ?: return null
        // The length check runs after trimming, so an id made only of whitespace is rejected, and
        // so is one longer than 500 characters.
        if (id.isEmpty() || id.length > 500) return null
        // The display name is not trimmed and falls back to the id; it is cut to 500 characters
        // only when the ModelInfo is built.
        val name = Q2.r_2.k0(obj, "name")
            ?: Q2.r_2.k0(obj, "display_name")
            ?: Q2.r_2.k0(obj, "displayName")
            ?: id
        val lowerId = id.lowercase(Locale.ROOT)
        // Only string primitives are kept, lowercased and deduplicated; a missing array gives an
        // empty set, which sends the reasoning guess to the id patterns.
        val supportedParameters: Set<String> = Q2.r_2.e(obj, "supported_parameters")
            ?.mapNotNull { (it as? JsonPrimitive)?.takeIf { primitive -> primitive.isString }?.content }
            ?.map { it.lowercase(Locale.ROOT) }
            ?.toSet()
            ?: emptySet()
        val architecture = Q2.r_2.V(obj, "architecture")
        val modalities = buildSet<String> {
          if (architecture != null) {
            Q2.r_2.e(architecture, "input_modalities")?.forEach { item ->
              (item as? JsonPrimitive)?.let { add(it.content.lowercase(Locale.ROOT)) }
            }
          }
          if (architecture != null) {
            // The modality string is split on plus, hyphen, greater-than, comma and space, so
            // text+image->text yields text, image, an empty piece and text; after blanks are
            // dropped, the set holds text and image.
            Q2.r_2.k0(architecture, "modality")?.let { modality ->
              addAll(modality.lowercase(Locale.ROOT).split('+', '-', '>', ',', ' ').filter { !it.isBlank() })
            }
          }
        }
        val capabilities = Q2.r_2.V(obj, "capabilities")
        // Exclusion is a substring test against the lowercased id and runs only after the other
        // fields have been parsed.
        if (ModelsClient.excludedModelPatterns.any { lowerId.contains(it) }) return null
        // The first non-null length among the listed keys wins. Zero or negative lengths become
        // null, and values above Int.MAX_VALUE are clamped, so 4294967296 becomes 2147483647.
        val contextLength = (Q2.r_2.T(obj, "context_length")
            ?: Q2.r_2.T(obj, "context_window")
            ?: Q2.r_2.T(obj, "max_context_length")
            ?: Q2.r_2.T(obj, "max_model_len")
            ?: Q2.r_2.V(obj, "top_provider")?.let { Q2.r_2.T(it, "context_length") })
            ?.takeIf { it > 0L }
            ?.let { it.coerceAtMost(Int.MAX_VALUE.toLong()).toInt() }
        // An explicit flag, even false, overrides any guess.
        val reasoningFlag = ModelsClient.booleanOrNull(obj, "supports_reasoning")
            ?: ModelsClient.booleanOrNull(obj, "supportsReasoning")
            ?: capabilities?.let { ModelsClient.booleanOrNull(it, "reasoning") }
        // Without an explicit flag, reasoning support is guessed from parameters or the model id
        val reasoningGuess = if (supportedParameters.isNotEmpty()) {
          supportedParameters.any {
            it == "reasoning" || it == "reasoning_effort" || it == "include_reasoning" || it == "thinking"
          }
        } else {
          ModelsClient.reasoningModelPatterns.any { lowerId.contains(it) }
        }
        val supportsReasoning = reasoningFlag ?: reasoningGuess
        val visionFlag = ModelsClient.booleanOrNull(obj, "supports_vision")
            ?: ModelsClient.booleanOrNull(obj, "supportsVision")
            ?: capabilities?.let { ModelsClient.booleanOrNull(it, "vision") }
        // Modalities, when present, decide vision by the presence of image alone; the id patterns
        // are used only when no modality was found.
        val visionGuess = if (modalities.isNotEmpty()) {
          "image" in modalities
        } else {
          ModelsClient.visionModelPatterns.any { lowerId.contains(it) }
        }
        ModelInfo(id, name.take(500), true, supportsReasoning, visionFlag ?: visionGuess, contextLength)
      }
      else -> {
        // Every kind outside 0 to 11, including negative ones, lands here and appends each tool
        // call of the ModelSyncContext using builder kind 1.
        val builder = value as JsonArrayBuilder
        for (toolCall in (target as ModelSyncContext).toolCalls) {
          builder.addJsonObject(ToolCallJsonBuilder(toolCall, 1))
        }
        Unit
      }
    }
  }
}
