/*
 * Holds the shared Json configuration, which skips unknown keys and writes defaults, plus a
 * serializer for attachment lists.
 */
package app.chat2

import com.quadavia.agent.domain.chat.ChatAttachment
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object ChatSerializers {
    val json: Json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    val attachmentListSerializer: KSerializer<List<ChatAttachment>> = ListSerializer(ChatAttachment.serializer())
}
