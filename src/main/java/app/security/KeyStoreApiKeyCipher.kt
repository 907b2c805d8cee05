/*
 * Encrypts and decrypts API key strings with an AES-GCM key held in the Android Keystore,
 * producing prefixed, unpadded URL-safe Base64 text that carries a version byte, the IV length,
 * the IV and the ciphertext. Both encrypt and decrypt obtain the key through getOrCreateSecretKey,
 * so the first call of either creates it, and any exception is rethrown as KeyCryptoException.
 */
package app.security

import errors.KeyCryptoException

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import java.security.KeyStore
import java.util.Base64

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class KeyStoreApiKeyCipher : ApiKeyCipher {

    override fun encrypt(apiKey: String): String {
        try {
            val cipher = Cipher.getInstance(Transformation)
            // No IV is passed because the key requires randomized encryption, so the provider
            // picks a fresh one, which is read back from cipher.iv below.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
            // Decryption must supply the same fixed associated data or the GCM tag check fails.
            cipher.updateAAD(AdditionalData)

            val cipherText = cipher.doFinal(apiKey.toByteArray(Charsets.UTF_8))
            val iv = cipher.iv
            // The layout is version byte, IV length byte, IV, then ciphertext with its GCM tag
            // appended; a 12-byte IV and a 10-byte key give 2 + 12 + 26 = 40 bytes, or 54 Base64
            // characters after the prefix.
            val payload = ByteArray(2 + iv.size + cipherText.size)
            payload[0] = VersionByte
            payload[1] = iv.size.toByte()
            System.arraycopy(iv, 0, payload, 2, iv.size)
            System.arraycopy(cipherText, 0, payload, 2 + iv.size, cipherText.size)

            return ProviderApiKeyCipherPrefix + Base64.getUrlEncoder().withoutPadding().encodeToString(payload)
        } catch (error: Exception) {
            throw KeyCryptoException("Unable to encrypt the API key", error)
        }
    }

    override fun decrypt(encryptedApiKey: String): String {
        try {
            require(encryptedApiKey.startsWith(ProviderApiKeyCipherPrefix)) {
                "Unsupported encrypted key format"
            }
            val payload = Base64.getUrlDecoder().decode(
                encryptedApiKey.removePrefix(ProviderApiKeyCipherPrefix),
            )
            require(payload.size > 3) { "Encrypted key payload is too short" }
            require(payload[0] == VersionByte) { "Unsupported encrypted key version" }

            val ivLength = payload[1].toInt()
            // Accepted IV lengths are 12 to 16 bytes.
            require(ivLength in 12..16) { "Invalid encrypted key IV" }
            // This guarantees that at least one byte follows the IV; a truncated tag is still
            // rejected later by doFinal.
            require(payload.size > 2 + ivLength) { "Encrypted key payload is incomplete" }

            val iv = payload.copyOfRange(2, 2 + ivLength)
            val cipherText = payload.copyOfRange(2 + ivLength, payload.size)
            val cipher = Cipher.getInstance(Transformation)
            // The 128-bit tag length must match the tag that was appended at encryption.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(), GCMParameterSpec(128, iv))
            cipher.updateAAD(AdditionalData)

            // doFinal checks the tag against the ciphertext and associated data before it returns
            // any plaintext, and it throws on a mismatch.
            return String(cipher.doFinal(cipherText), Charsets.UTF_8)
        } catch (error: Exception) {
            throw KeyCryptoException("Unable to decrypt the stored API key", error)
        }
    }

    /**
     * This is synchronized so that two threads using this instance cannot both find no key and
     * each generate one under the same alias.
     */
    @Synchronized
    fun getOrCreateSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance(AndroidKeyStore).apply { load(null) }
        // Reuse the stored key only if it is a SecretKey; otherwise generate a new one.
        val existingKey = keyStore.getKey(KeyAlias, null) as? SecretKey
        if (existingKey != null) return existingKey

        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, AndroidKeyStore)
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                KeyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(KeySizeBits)
                .setRandomizedEncryptionRequired(true)
                .build(),
        )
        return keyGenerator.generateKey()
    }

    private companion object {
        const val AndroidKeyStore = "AndroidKeyStore"
        const val KeyAlias = "quadavia_ai_provider_keys_v1"
        const val Transformation = "AES/GCM/NoPadding"
        const val ProviderApiKeyCipherPrefix = "v1:"
        const val KeySizeBits = 256
        const val VersionByte: Byte = 1
        val AdditionalData = "quadavia-provider-api-key".toByteArray(Charsets.UTF_8)
    }
}
