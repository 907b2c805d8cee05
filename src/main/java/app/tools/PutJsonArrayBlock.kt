/*
 * Fills a JSON array from a list whose element type is chosen by `kind`. Kind 0 casts each value
 * to `String` and adds it as a primitive, and any other kind adds one schema object per
 * `ModelDraft`.
 */
package app.tools

import app.provider.ModelDraft
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject

class PutJsonArrayBlock(
    private val values: List<Any>,
    private val kind: Int,
) : Function1<JsonArrayBuilder, Unit> {
    override fun invoke(array: JsonArrayBuilder) {
        when (kind) {
            0 -> values.forEach { array.add(JsonPrimitive(it as String)) }
            else -> (values as List<ModelDraft>).forEach { s -> array.addJsonObject { schemaObject(s) } }
        }
    }
}
