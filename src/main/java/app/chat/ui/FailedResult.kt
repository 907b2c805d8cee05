/*
 * Carries a failure text as an OperationResult, printed as Failed(message=...).
 */
package app.chat.ui

data class FailedResult(val message: String) : OperationResult {

    override fun toString(): String = "Failed(message=$message)"
}
