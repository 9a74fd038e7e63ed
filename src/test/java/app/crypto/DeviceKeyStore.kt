/*
 * Registers a java.security Provider under the name "AndroidKeyStore" that answers KeyStore, AES
 * KeyGenerator and RSA KeyPairGenerator requests. All three share one static map of entries. Each
 * generator reads the alias from the parameter spec when initialized and stores the new key under
 * that alias. Store reads and deletes from the same map, giving a pair's private key as its key
 * and the public key inside a minimal certificate. install must run before code under test asks
 * for keys; it also empties the map. aliases shows tests which aliases were created.
 */
package app.crypto

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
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
 * Test stand-in for the device's key store, which Robolectric lacks: a java.security Provider
 * named "AndroidKeyStore" that keeps the AES keys and RSA pairs the app generates under their
 * aliases in memory (KeyStore, KeyGenerator "AES", KeyPairGenerator "RSA"). The keys are plain
 * software keys, so the JVM's own ciphers and signatures use them. [install] puts a fresh, empty
 * store in place.
 */
class DeviceKeyStore : Provider("AndroidKeyStore", "1.0", "device key store stand-in for tests") {

    /**
     * The JCA builds these classes by name through reflection, which is why they are public nested
     * classes with no-argument constructors.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
        put("KeyPairGenerator.RSA", RsaGenerator::class.java.name)
    }

    /**
     * Exists so a pair's public key can be returned as a certificate; getEncoded gives the key's
     * own encoding.
     */
    private class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey?) {}
        override fun verify(key: PublicKey?, sigProvider: String?) {}
        override fun toString() = "certificate of $key"
        override fun getPublicKey(): PublicKey = key
    }

    class Store : KeyStoreSpi() {
        /**
         * A pair yields its private key and a secret key yields itself; an unknown alias gives
         * null, since casting null to Key? gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = when (val e = entries[alias]) {
            is KeyPair -> e.private
            else -> e as Key?
        }
        /**
         * Only RSA pairs have a certificate; AES aliases and unknown aliases give null.
         */
        override fun engineGetCertificate(alias: String): Certificate? =
            (entries[alias] as? KeyPair)?.let { PublicKeyCertificate(it.public) }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
            engineGetCertificate(alias)?.let { arrayOf(it) }
        /**
         * The date is the time of the query, not when the key was generated.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (entries.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // With a chain, the pair is rebuilt from the first certificate's public key; the key
            // must then be a PrivateKey, or the cast throws ClassCastException.
            entries[alias] = if (chain.isNullOrEmpty()) key else KeyPair(chain[0].publicKey, key as java.security.PrivateKey)
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        /**
         * Enumerates a copy of the keys, so entries added or removed later do not affect it.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        /**
         * Every entry is a key entry; engineIsCertificateEntry is always false.
         */
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        /**
         * Finds the alias whose pair has an equal public key; secret keys never match.
         */
        override fun engineGetCertificateAlias(cert: Certificate): String? =
            entries.entries.firstOrNull { (it.value as? KeyPair)?.public == cert.publicKey }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        /**
         * KeyStore.load must be called before any other KeyStore call; here it succeeds without
         * reading anything, and nothing is ever written out.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    /**
     * The alias is set only by the spec form of init; generating after another init form throws
     * NullPointerException from alias!!.
     */
    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = aliasOf(params) }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * install adds this provider after the JVM's own providers, so this unqualified lookup
         * resolves to a JVM provider rather than back to AesGenerator. The key is always 256 bits,
         * whatever the spec asks for.
         */
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { entries[alias!!] = it }
    }

    class RsaGenerator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        /**
         * The requested size is ignored; generateKeyPair always makes 2048-bit pairs.
         */
        override fun initialize(keysize: Int, random: SecureRandom?) {}
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = aliasOf(params) }
        override fun generateKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().also { entries[alias!!] = it }
    }

    companion object {
        /** SecretKey or KeyPair by alias; emptied by [install]. */
        private val entries = ConcurrentHashMap<String, Any>()

        /** The KeyGenParameterSpec's alias, read by name: the spec's class belongs to the test's own sandbox. */
        private fun aliasOf(params: AlgorithmParameterSpec) =
            params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String

        fun install() {
            entries.clear()
            // addProvider does nothing when a provider of the same name is already registered, so
            // the old one is removed first to get a fresh instance in place.
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(DeviceKeyStore())
        }

        /**
         * Returns a copy, so later key generation does not change a set already returned.
         */
        fun aliases(): Set<String> = entries.keys.toSet()
    }
}
