/*
 * Holds one Json instance so it can be passed around as a single value.
 */
package app.chat3

import kotlinx.serialization.json.Json

class JsonHolder(
    val json: Json,
)
