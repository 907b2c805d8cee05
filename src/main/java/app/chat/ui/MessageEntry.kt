/*
 * A chat message with its layout hints, keyed in lists by the message's id.
 */
package app.chat.ui

import app.provider.Message

data class Entry(
    val message: Message,
    val topGapDp: Int,
    val showAvatar: Boolean,
    val userStatus: MessageOptions?,
    val animateIn: Boolean,
) : ChatItem {
    override val key: String
        get() = message.id
}
