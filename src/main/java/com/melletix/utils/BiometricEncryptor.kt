/*
 * Wraps VelvaTro key, prompt and cipher calls for a fragment, turning each single result into a
 * Flowable that buffers on backpressure. Callers pick key aliases by purpose: a fixed RSA alias
 * for the master public key and the map operations, a per-phone alias from buildScaKeyName for
 * challenge signing and its public key, and fixed AES aliases for passcode and PIN. The biometric
 * enrolment methods store the returned ciphertext through AuthManager, and encryptPasscode and
 * encryptPin read stored values back from AuthManager and pass them to decryptData. Signing, AES
 * encrypt and decryptData streams end when stopSignal emits; key creation, createKeyWithPrompt and
 * the map operations do not.
 */
package com.melletix.utils

import androidx.annotation.StringRes
import app.biometric.AuthResult
import app.biometric.DecryptMapPrompt
import app.biometric.DecryptMapResult
import app.biometric.DecryptPrompt
import app.biometric.DecryptResult
import app.biometric.EncryptPrompt
import app.biometric.EncryptResult
import app.biometric.PromptInfo
import app.biometric.SignPrompt
import app.extensions.asBiometric
import app.extensions.asSilent
import app.user.AuthManager
import com.melletix.R
import com.melletix.velvatro.EncryptionMethod
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import hashing.PasscodeHasher
import velvatro.VelvaTroApi as VelvaTro
import androidx.fragment.app.Fragment
import java.util.HashMap

class BiometricEncryptor(view: BiometricView) {

    companion object

    /**
     * The alias is the literal prefix followed directly by the phone, so phone "123" gives
     * "key_sca123"; enrollChallenge and generatePublicKey2 both build it, so they address the same
     * alias.
     */
    private fun buildScaKeyName(phone: String) = "key_sca" + phone

    /**
     * Hands the AES ciphertext produced by encryptPasscodeWithBiometrics to
     * AuthManager.setCachedEmail.
     */
    private fun savePasscode(s: String) = AuthManager.setCachedEmail(s)

    /**
     * Needs the fragment's context; hands the PIN ciphertext produced by encryptPinWithBiometrics
     * to AuthManager.setCachedPhone.
     */
    private fun savePin(p: String) = AuthManager.setCachedPhone(fragment.context, p)

    /**
     * Supplies the host fragment, whose context resolves every prompt string, and the signal that
     * ends the prompt streams.
     */
    interface BiometricView {
        val fragment: Fragment
        val stopSignal: Flowable<Void>
    }

    val enabled: Boolean = true
    private val stopSignal: Flowable<Void>
    private var fragment: Fragment

    /**
     * Both values are read once at construction, so later changes to the view's properties are not
     * seen here.
     */
    init {
        fragment = view.fragment
        stopSignal = view.stopSignal
    }

    /**
     * Creates the RSA key under the alias that encryptValues also uses, without requiring user
     * authentication. It drops results that are unauthenticated or carry no public key, then
     * strips newlines, so "AB\nCD" becomes "ABCD".
     */
    fun getMasterPublicKey() = generatePublicKey("key_mc_alias").filter(PasscodeKeyPresenceCheck).map(PublicKeyNewlineStripper)

    // Buffered with BackpressureStrategy.BUFFER and ended once stopSignal emits
    private fun enrollRsaWithBiometric(title: String, description: String?, cancel: String, key: String, value: String): Flowable<EncryptResult> {
        // Signs value with key and requires user authentication, showing a prompt with the given
        // title, description and cancel text.
        return VelvaTro
                .sign(fragment, key, SignPrompt(value, title, null, dialogDescription = description, dialogCancelButton = cancel),
                        userAuthenticationRequired = true)
                .toFlowable(BackpressureStrategy.BUFFER)
                .takeUntil(stopSignal)
    }

    /**
     * Same signing call, but user authentication is not required and every prompt text is empty or
     * null.
     */
    private fun enrollRsaSilently(key: String, value: String): Flowable<EncryptResult> {
        return VelvaTro
                .sign(fragment, key, SignPrompt(value, "", null, dialogDescription = null, dialogCancelButton = ""),
                        userAuthenticationRequired = false)
                .toFlowable(BackpressureStrategy.BUFFER)
                .takeUntil(stopSignal)
    }

    fun isBiometricAvailable() = VelvaTro.isBiometricAvailable(fragment)

    /**
     * The signed payload is the challenge followed directly by the salted passcode hash.
     * withBiometrics only chooses between the prompted, authenticated signing and the silent one.
     * Without a context, title and cancel become "" and the description becomes null.
     */
    fun enrollChallenge(phone: String, challenge: String, passcode: String, passcodeSalt: String, withBiometrics: Boolean): Flowable<EncryptResult> {
        val hashedPasscode = PasscodeHasher.hash(passcode, passcodeSalt)
        return when (withBiometrics) {
            true ->
                enrollRsaWithBiometric(fragment.context?.getString(R.string.biometrics_custom_pop_up_title_enroll) ?: "",
                        fragment.context?.getString(R.string.biometrics_custom_pop_up_description_enroll),
                        fragment.context?.getString(R.string.action_cancel) ?: "",
                        buildScaKeyName(phone), challenge + hashedPasscode)
            false ->
                enrollRsaSilently(buildScaKeyName(phone), challenge + hashedPasscode)
        }
    }

    /**
     * Shows an authentication prompt only. The defaults are the SCA texts, and each can be
     * overridden. Unlike the signing streams, this stream is not ended by stopSignal.
     */
    fun createKeyWithPrompt(@StringRes titleRes: Int = R.string.sca_enter_biometric_android_title,
                            @StringRes descriptionRes: Int = R.string.sca_enter_biometric_android_description, @StringRes cancelRes: Int = R.string.sca_enter_biometric_android_skip) =
            VelvaTro
                    .authenticate(fragment, PromptInfo(
                            fragment.context?.getString(titleRes) ?: "",
                            null,
                            description = fragment.context?.getString(descriptionRes),
                            cancelButton = fragment.context?.getString(cancelRes) ?: ""))
                    .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Passes the value from AuthManager.getLastLoginEmail() to decryptData under the AES alias
     * "key_passcode", which is the alias encryptPasscodeWithBiometrics encrypts with.
     */
    fun encryptPasscode(): Flowable<DecryptResult> = encryptWithAes(fragment.context?.getString(R.string.biometrics_custom_pop_up_title_verification)
            ?: "",
            fragment.context?.getString(R.string.biometrics_custom_pop_up_description_verification),
            fragment.context?.getString(R.string.action_cancel)
                    ?: "", "key_passcode", getEncryptedPasscode(), EncryptionMethod.AES)

    /**
     * Same flow as encryptPasscode, but for alias "key_pin" and with the value read from
     * AuthManager.getStoredRegistrationId.
     */
    fun encryptPin(): Flowable<DecryptResult> = encryptWithAes(fragment.context?.getString(R.string.biometrics_custom_pop_up_title_verification)
            ?: "",
            fragment.context?.getString(R.string.biometrics_custom_pop_up_description_verification),
            fragment.context?.getString(R.string.action_cancel)
                    ?: "", "key_pin", getEncryptedPin(), EncryptionMethod.AES)

    /**
     * Wraps VelvaTro.decryptData with a DecryptPrompt built from encryptedValue and the dialog
     * texts; both callers pass EncryptionMethod.AES.
     */
    private fun encryptWithAes(title: String, description: String?, cancel: String, key: String, encryptedValue: String, encryptionMethod: EncryptionMethod):
            Flowable<DecryptResult> {
        return VelvaTro.decryptData(encryptionMethod, fragment, key,
                DecryptPrompt(encryptedValue, title, null, dialogDescription = description, dialogCancelButton = cancel))
                .toFlowable(BackpressureStrategy.BUFFER)
                .takeUntil(stopSignal)
    }

    /**
     * Both branches use the "key_mc_alias" RSA key that getMasterPublicKey creates. The flag picks
     * either the prompted call wrapped by asBiometric or the silent call, with empty dialog texts,
     * wrapped by asSilent.
     */
    fun encryptValues(isBiometricOperation: Boolean, values: HashMap<String, String>): Flowable<DecryptMapResult> =
            if (isBiometricOperation) encryptMapWithPrompt("key_mc_alias", values).asBiometric() else encryptMapSilently("key_mc_alias", values).asSilent()

    /**
     * Calls VelvaTro.decryptWithRsa, while the silent path calls VelvaTro.decrypt; neither stream
     * ends on stopSignal.
     */
    private fun encryptMapWithPrompt(key: String, values: Map<String, String>) = VelvaTro.decryptWithRsa(EncryptionMethod.RSA, fragment, key, DecryptMapPrompt(values, fragment.context?.getString(R.string.biometrics_custom_pop_up_title_verification)
            ?: "", null, dialogDescription = fragment.context?.getString(R.string.biometrics_custom_pop_up_description_verification), dialogCancelButton = fragment.context?.getString(R.string.action_cancel)
            ?: ""))
            .toFlowable(BackpressureStrategy.BUFFER)

    private fun encryptMapSilently(key: String, values: HashMap<String, String>) = VelvaTro.decrypt(EncryptionMethod.RSA, fragment, key, DecryptMapPrompt(values, "", null, dialogDescription = "", dialogCancelButton = ""))
            .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Encrypts passcode under "key_passcode" with authentication required. The save runs per
     * emission and only once the stream is subscribed: an authenticated result with non-null
     * encrypteds is stored through savePasscode, and other results pass through unsaved.
     */
    fun encryptPasscodeWithBiometrics(passcode: String): Flowable<EncryptResult> {
        return enrollAesWithBiometric(fragment.context?.getString(R.string.biometrics_custom_pop_up_title_enroll)
                ?: "",
                fragment.context?.getString(R.string.biometrics_custom_pop_up_description_enroll),
                fragment.context?.getString(R.string.action_cancel) ?: "", "key_passcode",
                passcode, EncryptionMethod.AES)
                .doOnNext {
                    if (it.isAuthenticated)
                        it.encrypteds?.let { encrypted -> savePasscode(encrypted) }
                }
    }

    /**
     * Same as encryptPasscodeWithBiometrics, but for alias "key_pin", saving through savePin.
     */
    fun encryptPinWithBiometrics(pin: String): Flowable<EncryptResult> {
        return enrollAesWithBiometric(fragment.context?.getString(R.string.biometrics_custom_pop_up_title_enroll)
                ?: "",
                fragment.context?.getString(R.string.biometrics_custom_pop_up_description_enroll),
                fragment.context?.getString(R.string.action_cancel) ?: "", "key_pin", pin, EncryptionMethod.AES)
                .doOnNext {
                    if (it.isAuthenticated)
                        it.encrypteds?.let { encrypted -> savePin(encrypted) }
                }
    }

    /**
     * Every call from this class passes true as VelvaTro.encrypt's last argument.
     */
    private fun enrollAesWithBiometric(title: String, description: String?, cancel: String, key: String, value: String, encryptionMethod: EncryptionMethod):
            Flowable<EncryptResult> {
        return VelvaTro
                .encrypt(encryptionMethod, fragment, key, EncryptPrompt(value, title, null, dialogDescription = description, dialogCancelButton = cancel), true)
                .toFlowable(BackpressureStrategy.BUFFER)
                .takeUntil(stopSignal)
    }

    /**
     * Supplies the value that encryptPasscode passes to decryptData.
     */
    private fun getEncryptedPasscode(): String = AuthManager.getLastLoginEmail()

    /**
     * Reads through the fragment's context and supplies the value for encryptPin.
     */
    private fun getEncryptedPin(): String = AuthManager.getStoredRegistrationId(fragment.context)

    /**
     * Defaults to a key that needs no user authentication; both callers use that default or pass
     * false.
     */
    private fun generatePublicKey(keyName: String, userAuthenticationRequired: Boolean = false) =
            VelvaTro.createKey(EncryptionMethod.RSA, keyName, userAuthenticationRequired)
                    .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Creates the key under the per-phone alias that enrollChallenge signs with, keeps only
     * authenticated results with a non-empty public key, and returns that key unchanged, newlines
     * included.
     */
    fun generatePublicKey2(phone: String) = generatePublicKey(buildScaKeyName(phone), false).filter(PublicKeyPresenceCheck).map(PublicKeyExtractor)

    /**
     * Same test as PublicKeyPresenceCheck; getMasterPublicKey uses it.
     */
    private object PasscodeKeyPresenceCheck : (AuthResult) -> Boolean {
        override fun invoke(it: AuthResult) = it.isAuthenticated && !it.publicKey.isNullOrEmpty()
    }

    private object PublicKeyPresenceCheck : (AuthResult) -> Boolean {
        override fun invoke(it: AuthResult) = it.isAuthenticated && !it.publicKey.isNullOrEmpty()
    }

    /**
     * Declared nullable, but after PublicKeyPresenceCheck the value it returns is never null.
     */
    private object PublicKeyExtractor : (AuthResult) -> String? {
        override fun invoke(it: AuthResult) = it.publicKey
    }

    /**
     * Removes only "\n", so other whitespace such as "\r" stays in the key.
     */
    private object PublicKeyNewlineStripper : (AuthResult) -> String? {
        override fun invoke(it: AuthResult) = it.publicKey?.replace("\n", "")
    }
}
