package app.chat.ui

/** Phase of the running generation shown in the streaming status row (the view model's StreamPhase). */
enum class ChatPhase { IDLE, STARTING, THINKING, STREAMING, BETWEEN_STEPS, TOOL, PERMISSION, CHECKPOINT }
