/*
 * Returns the serializer for AttachmentKind by unwrapping the LazyValue stored in
 * AttachmentKind.cachedSerializer and casting the result to a KSerializer.
 */
package com.quadavia.agent.domain.chat;

import chat.AttachmentKind;

import kotlinx.serialization.KSerializer;

import lazy.LazyValue;

public final class ChatAttachmentKind$Companion {
  public final KSerializer<AttachmentKind> serializer() {
    return (KSerializer) ((LazyValue) AttachmentKind.cachedSerializer).getValue();
  }
}
