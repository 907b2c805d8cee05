package app.chat.ui

/** A row of the message list: an Entry (message) or a DividerItem; the key keeps the row's identity. */
interface ChatItem {
    val key: String
}
