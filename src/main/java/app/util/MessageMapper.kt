package app.util

import app.chat2.ChatSerializers
import app.provider.Message
import com.quadavia.agent.data.local.entity.MessageEntity

/** attachmentsJson is decoded with the serializer the repository encodes it with; null is none. */
fun MessageEntity.toMessage(): Message =
    Message(
        id, sessionId, role, content, reasoningContent, toolCallsJson, toolCallId, tokensIn, tokensOut, tokensCache, status, pinned,
        createdAt,
        attachmentsJson?.let { ChatSerializers.json.decodeFromString(ChatSerializers.attachmentListSerializer, it) }.orEmpty(),
        isCompacted,
    )
