package app.safety

/** A policy decision for one planned write. */
data class SafetyAssessment(
    val level: SafetyLevel = SafetyLevel.ALLOWED,
    val reason: String? = null,
)
