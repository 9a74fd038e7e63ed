package app.biometric

import android.os.Parcel
import android.os.Parcelable
import com.melletix.velvatro.data.BiometricResult

/**
 * Holds one decrypted char array, readable only when the result is AUTHENTICATED.
 */
class DecryptResult : AuthResult, Parcelable {
    /**
     * Stores the decrypted value
     */
    private val decrypted: CharArray?

    /**
     * Create a new instance of this class
     *
     * @param result decryption result from biometric authentication
     * @param decrypted decrypted value, maybe null if no authentication
     */
    constructor(result: BiometricResult, decrypted: CharArray?) : super(result, null) {
        this.decrypted = decrypted
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getDecryptedText(): String {
        // Throws IllegalAccessError when not authenticated. A null array gives "".
        val get = decrypteds
        return if (get != null) {
            String(get)
        }else{
            ""
        }
    }
    val decrypteds:CharArray?
        get() {
            // The check runs before the null check, so an unauthenticated result throws even if
            // nothing was decrypted.
            if (!isAuthenticated) {
                throw IllegalAccessError("Biometric authentication was not successful, cannot access decryption result")
            }
            return decrypted
        }

    override fun writeToParcel(dest: Parcel, i: Int) {
        // The order is ordinal, then char array, and the Parcel constructor reads them in that
        // order. A null array round-trips as null through createCharArray.
        dest.writeInt(result.ordinal)
        dest.writeCharArray(decrypted)
    }

    companion object {
        /**
         * Creates instances of this class from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DecryptResult> = object : Parcelable.Creator<DecryptResult> {
            override fun createFromParcel(source: Parcel): DecryptResult {
                return DecryptResult(source)
            }

            override fun newArray(size: Int): Array<DecryptResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reserved name constructor for CREATOR
     *
     * @param source Parcel with required field to create object
     */
    constructor(source: Parcel) : this(BiometricResult.values()[source!!.readInt()], source.createCharArray())
}
