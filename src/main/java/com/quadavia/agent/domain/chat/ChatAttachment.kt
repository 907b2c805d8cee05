/*
 * Serializable record of an attached file: its id, name, MIME type, size, local path and kind.
 */
package com.quadavia.agent.domain.chat

import com.quadavia.agent.domain.chat.AttachmentKind
import kotlinx.serialization.Serializable

@Serializable
data class ChatAttachment(
    val id: String,
    val name: String,
    val mimeType: String,
    val size: Long,
    val localPath: String,
    val kind: AttachmentKind,
)
