package com.quadavia.agent.domain.chat

import kotlinx.serialization.Serializable

/** IMAGE attachments are sent to the model as images; everything else is a FILE. */
@Serializable
enum class AttachmentKind { IMAGE, FILE }
