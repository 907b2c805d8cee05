package app.provider

/** Reasoning effort of a session; DEFAULT sends no reasoning fields. */
enum class ReasoningLevel { DEFAULT, OFF, LOW, MEDIUM, HIGH, X_HIGH, MAX }
