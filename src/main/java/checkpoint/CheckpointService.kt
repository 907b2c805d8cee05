package checkpoint

import checkpoint.repository.CheckpointRepository
import checkpoint2.CheckpointService as CheckpointApi
import kotlinx.coroutines.CoroutineDispatcher

class CheckpointService(
  val repository: CheckpointRepository,
  private val ioDispatcher: CoroutineDispatcher,
) : CheckpointApi {
  companion object {
    /**
     * Keeps only letters, digits, '-' and '_'; if nothing is left, returns "session". For example
     * "a/b c" becomes "abc".
     */
    fun sanitizeSessionId(value: String): String {
      val sanitized = value.filter { it.isLetterOrDigit() || it == '-' || it == '_' }
      return sanitized.ifEmpty { "session" }
    }

  }

}
