package com.quadavia.agent.license

import android.util.Base64
import java.security.SecureRandom
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Persistent identity for this device.
 *
 * Two values are generated and stored in [LicenseStore] on first call:
 *  - `deviceId`: 16 random bytes, lowercase hex.
 *  - `hmacSecret`: 32 random bytes, unpadded base64url.
 */
@Singleton
class DeviceIdentity @Inject constructor(
    private val store: LicenseStore,
) {
    /**
     * The lock makes check-then-store atomic, so concurrent first calls cannot store two different
     * IDs.
     */
    fun deviceId(): String = synchronized(this) {
        store.getString("device_id")
            ?: randomHex(16).also { store.putString("device_id", it) }
    }

    fun hmacSecret(): String = synchronized(this) {
        store.getString("hmac_secret")
            ?: randomBase64Url(32).also { store.putString("hmac_secret", it) }
    }

    fun hmacSecretBytes(): ByteArray {
        val secret = hmacSecret()
        // Restore the padding stripped when the secret was encoded.
        val padded = when (secret.length % 4) {
            2 -> secret + "=="
            // 32 bytes encode to 43 characters; 43 % 4 == 3, so one "=" is appended.
            3 -> secret + "="
            else -> secret
        }
        return Base64.decode(padded, Base64.URL_SAFE or Base64.NO_WRAP)
    }

    private fun randomHex(bytes: Int): String {
        val buf = ByteArray(bytes).also { SecureRandom().nextBytes(it) }
        // Masking with 0xFF stops negative bytes sign-extending; each byte gives two digits, so 16
        // bytes yield 32 characters.
        return buf.joinToString("") { b -> "%02x".format(Locale.US, b.toInt() and 0xFF) }
    }

    private fun randomBase64Url(bytes: Int): String {
        val buf = ByteArray(bytes).also { SecureRandom().nextBytes(it) }
        return Base64.encodeToString(buf, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    companion object {
        fun formatHexByte(b: Byte): String = "%02x".format(Locale.US, b.toInt() and 0xFF)
    }
}
