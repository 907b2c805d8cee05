package app.safety

/** A policy decision for one planned write. */
data class SafetyAssessment(
    val level: ModelRepository = ModelRepository.ALLOWED,
    val reason: String? = null,
)
