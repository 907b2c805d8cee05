package agent

/** How much a prepared tool call can change. */
enum class RiskLevel { SAFE, MUTATING, EXECUTION, ELEVATED }
