/*
 * Checks that the keystore-backed cipher round-trips an API key and refuses ciphertext in which a
 * single bit has been changed.
 */
package app.security

import errors.KeyCryptoException
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeyStoreApiKeyCipherTest {
    @Before
    fun keystore() = TestAndroidKeyStore.install()

    @Test
    fun changedCipherTextFailsAuthentication() {
        val cipher = KeyStoreApiKeyCipher()
        val stored = cipher.encrypt("sk-test-0123456789")
        assertTrue(stored.startsWith("v1:"))
        // A second cipher instance can decrypt the value, so the key lives in the keystore and not
        // in the instance.
        assertEquals("sk-test-0123456789", KeyStoreApiKeyCipher().decrypt(stored))

        // The payload after v1: is URL-safe Base64; its last byte has its lowest bit flipped and
        // is then re-encoded without padding.
        val payload = Base64.getUrlDecoder().decode(stored.removePrefix("v1:"))
        payload[payload.size - 1] = (payload[payload.size - 1].toInt() xor 1).toByte()
        val tampered = "v1:" + Base64.getUrlEncoder().withoutPadding().encodeToString(payload)
        val error = runCatching { cipher.decrypt(tampered) }.exceptionOrNull()
        // Decryption fails with KeyCryptoException instead of returning altered text.
        assertTrue(error is KeyCryptoException)
    }
}
