package app.biometric

import android.os.Parcel
import android.os.Parcelable
import com.melletix.velvatro.data.BiometricResult

/**
 * Holds the encrypted payload and the public key. Only the payload is guarded by authentication.
 */
class EncryptResult : AuthResult, Parcelable {
    /**
     * Contains cipher information but in an encrypted form
     */
    private val encrypted: String?

    /**
     * Create a new instance of this class
     *
     * @param result encryption result from biometric authentication
     * @param publicKey Contains the information of a public key to enable encryption on the server
     * side
     * @param encrypted serialized cipher information
     */
    constructor(result: BiometricResult, encrypted: String?, publicKey: String?) : super(result, publicKey) {
        this.encrypted = encrypted
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Throws IllegalAccessError unless AUTHENTICATED. publicKey stays readable regardless.
     */
    val encrypteds: String?
        get() {
            if (!isAuthenticated) throw IllegalAccessError("Biometric authentication was not successful, cannot access encryption result")
            return encrypted
        }

    override fun writeToParcel(dest: Parcel, i: Int) {
        // The order is ordinal, encrypted, publicKey. The Parcel constructor reads the two strings
        // positionally, so swapping these writes swaps the fields.
        dest.writeInt(result.ordinal)
        dest.writeString(encrypted)
        dest.writeString(publicKey)
    }

    companion object {
        /**
         * Creates instances of this class from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EncryptResult> = object : Parcelable.Creator<EncryptResult> {
            override fun createFromParcel(source: Parcel): EncryptResult {
                return EncryptResult(source)
            }

            override fun newArray(size: Int): Array<EncryptResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reserved name constructor for CREATOR
     *
     * @param source Parcel with required field to create object
     */
    constructor(source: Parcel) : this(BiometricResult.values()[source!!.readInt()], source.readString(), source.readString())
}
