package app.tools

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/** Kind 0 returns the captured text; other kinds add it as one bounded text content item. */
class TextContentLambda(
    private val value: String,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(json: Any?): Any? {
        return when (kind) {
            // Kind 0 ignores the argument, so it may be null.
            0 -> value
            else -> {
                (json as JsonObjectBuilder).apply {
                    put("type", "text")
                    put("text", value.take(200_000))
                }
                Unit
            }
        }
    }
}
