package hashing

import digest.digestHex

/**
 * The passcode as it is signed into a challenge: never in clear, but hashed together with the
 * user's passcode salt.
 */
object PasscodeHasher {

    fun hash(passcode: String, salt: String): String = (salt + passcode).digestHex("SHA-256")
}
