package app.chat.ui

/** Result of a chat operation; FailedResult carries the failure's message. */
sealed interface OperationResult
