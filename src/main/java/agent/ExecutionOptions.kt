package agent

/** How CommandRunner.execute runs a request: maxAttempts runs at most, a run that can't start is tried again. */
data class ExecutionOptions(val maxAttempts: Int = 1)
