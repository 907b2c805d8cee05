package app.chat.ui

/** What a running turn is doing, as the chat screen shows it. */
enum class ChatPhase { IDLE, STARTING, THINKING, STREAMING, TOOL, PERMISSION, CHECKPOINT, BETWEEN_STEPS }
