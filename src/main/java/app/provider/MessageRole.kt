package app.provider

/** Who wrote a message. Stored by name in messages.role. */
enum class MessageRole { SYSTEM, USER, ASSISTANT, TOOL }
