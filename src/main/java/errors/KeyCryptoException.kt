package errors

/**
 * An API key could not be encrypted or decrypted; the cause says why.
 */
class KeyCryptoException(message: String, cause: Throwable) : Exception(message, cause)
