package app.provider

/** Theme choice. */
enum class ModeOption { SYSTEM, LIGHT, DARK }
