package app.safety

/** Verdict of the [SafetyPolicy] and of the shell command guards. */
enum class SafetyLevel { ALLOWED, ELEVATED, BLOCKED }
