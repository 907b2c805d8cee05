/*
 * Registers a JCA provider under the AndroidKeyStore name with two services, a KeyStore and an AES
 * KeyGenerator, each built fresh on every getInstance call. The generator remembers the
 * KeyGenParameterSpec passed to init. It then makes an ordinary JDK AES key of that size and files
 * it under the spec's alias in a map shared with every store instance. The store only reads, lists
 * and deletes entries in that map. install resets both the provider and the map, so each test
 * starts with no keys.
 */
package app.security

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Test-only stand-in for the device's "AndroidKeyStore" JCA provider, which Robolectric lacks:
 * its KeyStore and AES KeyGenerator keep plain AES keys in memory under the spec's alias, so
 * [KeyStoreApiKeyCipher] runs unchanged. Call [install] before using the cipher.
 */
object TestAndroidKeyStore {
    /**
     * The one map shared by all generator and store instances.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    fun install() {
        // A provider left by an earlier sandbox holds classes of another class loader.
        Security.removeProvider("AndroidKeyStore")
        // Keys left from an earlier test are dropped, so each install starts empty.
        keys.clear()
        Security.addProvider(
            object : Provider("AndroidKeyStore", "1.0", "test-only keystore") {
                init {
                    // Each service makes a new Store or Generator every time it is asked for an
                    // instance.
                    putService(service(this, "KeyStore", "AndroidKeyStore") { Store() })
                    putService(service(this, "KeyGenerator", "AES") { Generator() })
                }
            },
        )
    }

    /**
     * The class name given to Provider.Service is never loaded, because newInstance is overridden
     * to call make and ignores its parameter.
     */
    private fun service(p: Provider, type: String, algorithm: String, make: () -> Any) =
        object : Provider.Service(p, type, algorithm, "test.$type", null, null) {
            override fun newInstance(constructorParameter: Any?): Any = make()
        }

    private class Generator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Any params other than a KeyGenParameterSpec, null included, make this cast throw.
            spec = params as KeyGenParameterSpec
        }

        /**
         * Only init with a spec is supported, because the key size and alias come from the spec.
         */
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()

        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()

        override fun engineGenerateKey(): SecretKey {
            // Calling generateKey before init fails here on the null spec.
            val s = spec!!
            // getInstance takes the first registered provider that offers AES. Because addProvider
            // appends this provider last, a JDK provider answers, and this generator is not called
            // again.
            val key = KeyGenerator.getInstance("AES").apply { init(s.keySize) }.generateKey()
            // A second key generated for the same alias replaces the first.
            keys[s.keystoreAlias] = key
            return key
        }
    }

    private class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        /**
         * Entries are bare secret keys, so there are no certificates or creation dates.
         */
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        /**
         * Keys enter the store only through the generator.
         */
        override fun engineSetKeyEntry(alias: String?, key: Key?, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        /**
         * Every entry in the map is a key entry.
         */
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        /**
         * A KeyStore must be loaded before use; loading and storing do nothing here because the
         * map is the whole state.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
