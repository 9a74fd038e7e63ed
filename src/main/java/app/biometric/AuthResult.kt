package app.biometric

import android.os.Parcel
import android.os.Parcelable
import com.melletix.velvatro.data.BiometricResult

/**
 * Contains the information about the result from the biometric authentication.
 */
open class AuthResult : Parcelable {
    val result: BiometricResult
    /**
     * EncryptResult passes its public key here; DecryptResult and DecryptMapResult pass null.
     */
    val publicKey: String?

    constructor(result: BiometricResult, publicKey: String?) {
        this.result = result
        this.publicKey = publicKey
    }

    val isAuthenticated: Boolean
        /**
         * Retrieve if the user successfully authenticated or not.
         *
         * @return true if authentication was success; otherwise false
         */
        get() = result == BiometricResult.AUTHENTICATED

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "BiometricResult {result=" + result.name + '}'
    }

    /**
     * Writes the result name, then publicKey. createFromParcel reads them back in this same order.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(result.name)
        out.writeString(publicKey)
    }

    class AuthResultCreator : Parcelable.Creator<AuthResult> {
        override fun createFromParcel(parcel: Parcel): AuthResult {
            // readString()!! throws on a null name. valueOf throws if the name is not a
            // BiometricResult constant.
            return AuthResult(BiometricResult.valueOf(parcel.readString()!!), parcel.readString())
        }

        override fun newArray(i: Int): Array<AuthResult?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthResult> = AuthResultCreator()
    }
}
