/*
 * Checks that card values RSA-encrypted for the encryptor's master public key come back as plain
 * text from encryptValues, both after a fingerprint touch and without one. It also checks that
 * values encrypted for an unrelated key fail. setUp installs an empty in-memory key store and
 * makes the shadowed BiometricManager report that authentication is possible. It then attaches a
 * bare fragment to an activity and gives that fragment to the encryptor through its view. Each
 * test encrypts with PKCS#1 padding and Base64, then calls decrypt(), which subscribes, touches
 * the fingerprint only on that path, and waits until the stream ends.
 */
package app.biometric.decrypt

import android.hardware.biometrics.BiometricManager
import android.util.Base64
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.biometric.DecryptMapResult
import app.biometric.Fingerprint
import app.crypto.DeviceKeyStore
import app.network.adapter.waitFor
import com.melletix.utils.BiometricEncryptor
import io.reactivex.Flowable
import io.reactivex.subscribers.TestSubscriber
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/** The card values the server encrypts with the device's master key ("key_mc_alias") come back through the app's encryptor. */
@RunWith(RobolectricTestRunner::class)
class MapBiometricDecryptionTest {

    /**
     * Activity that holds the encryptor's fragment; Fingerprint.touch needs it to reach the prompt
     * on the fingerprint path.
     */
    private lateinit var host: FragmentActivity
    private lateinit var encryptor: BiometricEncryptor

    @Before
    fun setUp() {
        // Must run before the encryptor asks for keys: it replaces the provider and empties its
        // entries, so no key survives from an earlier test.
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        // setup() takes the activity through its lifecycle to resumed, so a fragment can be
        // committed to it right away.
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = Fragment()
        // commitNow attaches the fragment at once, so it is already added when the encryptor first
        // uses it.
        host.supportFragmentManager.beginTransaction().add(screen, "card").commitNow()
        encryptor = BiometricEncryptor(object : BiometricEncryptor.BiometricView {
            override val fragment = screen
            // Never emits, so nothing in these tests cancels an operation through the stop signal.
            override val stopSignal: Flowable<Void> = Flowable.never()
        })
    }

    /** Encrypts as the server does, for the public key the app hands out. */
    private fun encryptedFor(key: PublicKey) = hashMapOf("pan" to "5555555555554444", "cvv" to "123").mapValuesTo(HashMap()) {
        // A new cipher for each value; PKCS#1 padding is randomized, so the same text gives a
        // different ciphertext each time.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        // NO_WRAP keeps each Base64 value on one line.
        Base64.encodeToString(cipher.doFinal(it.value.toByteArray()), Base64.NO_WRAP)
    }

    /**
     * The key arrives as Base64 of its X.509 encoding; blockingFirst waits for the first emission,
     * and DEFAULT decoding also accepts line breaks.
     */
    private fun masterKey(): PublicKey = KeyFactory.getInstance("RSA")
        .generatePublic(X509EncodedKeySpec(Base64.decode(encryptor.getMasterPublicKey().blockingFirst(), Base64.DEFAULT)))

    private fun decrypt(withFingerprint: Boolean, values: HashMap<String, String>): TestSubscriber<DecryptMapResult> {
        // test() subscribes before the touch, so the request is already waiting for the
        // fingerprint when it comes.
        val result = encryptor.encryptValues(withFingerprint, values).test()
        if (withFingerprint) Fingerprint.touch(host)
        // Waits, under the label "decryption", until the subscriber has completed or failed; both
        // are needed before values or errors are read.
        waitFor("decryption") { result.isTerminated }
        return result
    }

    /** After the fingerprint (MapBiometricDecryption) and silently (RsaBiometricDecryption) alike. */
    @Test
    fun cardValuesDecryptWithTheMasterKey() {
        // Encrypted once and reused, so both paths decrypt the very same ciphertexts.
        val values = encryptedFor(masterKey())
        for (withFingerprint in listOf(true, false)) {
            // single() also asserts exactly one result: both values arrive together in one map
            // result.
            val decrypted = decrypt(withFingerprint, values).values().single()
            assertEquals("5555555555554444", decrypted.getDecryptedValue("pan"))
            assertEquals("123", decrypted.getDecryptedValue("cvv"))
        }
    }

    /** Values encrypted for another key are refused as a whole, on both paths. */
    @Test
    fun valuesForAnotherKeyFail() {
        // The master key is requested here as in the other test, so the only difference between
        // the two tests is the key the values were encrypted for.
        masterKey()
        // A fresh 2048-bit pair created outside the key store, so the store holds no private key
        // that fits it.
        val values = encryptedFor(KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public)
        for (withFingerprint in listOf(true, false)) {
            // assertNoValues shows that not even the values that might have decrypted are emitted
            // on their own.
            decrypt(withFingerprint, values).assertNoValues().assertError(Exception::class.java)
        }
    }
}
