package app.chat.ui

/**
 * The actions a message row offers besides copy, pin and delete (an Entry's userStatus, ChatPanel's and
 * MessageDialog's options): edit and resend a user message, regenerate a reply.
 */
data class MessageOptions(val canEdit: Boolean, val canRegenerate: Boolean)
