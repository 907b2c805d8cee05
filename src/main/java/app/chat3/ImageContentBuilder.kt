/*
 * Builds one chat content part for an image, a type tag plus an image_url object whose url is a
 * base64 data URL.
 */
package app.chat3

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.util.Base64

class ImageContentBuilder(private val image: EncodedImage) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.put("type", "image_url")
        builder.putJsonObject("image_url") {
            // The whole byte array is encoded inline, so the URL is about four thirds the size of
            // the image.
            put(
                "url",
                "data:${image.mimeType};base64,${
                    Base64.getEncoder().encodeToString(image.bytes)
                }"
            )
        }
    }
}
