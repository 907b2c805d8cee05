package app.security

/**
 * Encrypts API keys for storage and gives them back.
 */
interface ApiKeyCipher {
    fun encrypt(apiKey: String): String

    fun decrypt(encryptedApiKey: String): String
}
