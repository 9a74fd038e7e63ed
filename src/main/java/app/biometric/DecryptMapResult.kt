package app.biometric

import android.os.Parcel
import android.os.Parcelable
import com.melletix.velvatro.data.BiometricResult

/**
 * Holds the decrypted map, which is readable only after successful authentication. publicKey is
 * always null.
 */
class DecryptMapResult : AuthResult, Parcelable {
    private val decrypted: Map<String, CharArray>?

    /**
     * Create a new instance of this class
     *
     * @param result decryption result from biometric authentication
     * @param decrypted decrypted value, maybe null if no authentication
     */
    constructor(result: BiometricResult, decrypted: Map<String, CharArray>?) : super(result, null) {
        this.decrypted = decrypted
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Retrieve the decrypted value stored under the given key.
     *
     * @param key key of the decrypted value
     * @return decrypted value, or an empty string if there is none
     * @throws IllegalAccessError if object cannot be accessed, because authentication was not
     * successful  @see AuthResult#isAuthenticated()
     */
    fun getDecryptedValue(key:String):String {
        // A null map or a missing key gives "", so an empty value and an absent key look the same.
        val chars = getDecrypted()?.get(key)
        return if (chars != null){
            String(chars)
        }else{
            ""
        }
    }

    fun getDecrypted(): Map<String, CharArray>? {
        // Guards every read of the map. Any result other than AUTHENTICATED throws
        // IllegalAccessError, even when the map is null.
        if (!isAuthenticated) {
            throw IllegalAccessError("Biometric authentication was not successful, cannot access decryption result")
        }
        return decrypted
    }

    override fun writeToParcel(dest: Parcel, i: Int) {
        // The order is ordinal, then map, and the Parcel constructor reads them in that order.
        // Because the ordinal depends on BiometricResult declaration order, reordering the
        // constants changes decoded results. publicKey is not written.
        dest.writeInt(result.ordinal)
        dest.writeMap(decrypted)
    }
    companion object{
        /**
         * Creates instances of this class from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DecryptMapResult> = object : Parcelable.Creator<DecryptMapResult> {
            override fun createFromParcel(source: Parcel): DecryptMapResult {
                return DecryptMapResult(source)
            }

            override fun newArray(size: Int): Array<DecryptMapResult?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Read the map of char arrays in from the Parcel.
         *
         * @param source Parcel containing map of char arrays. This is storing the cryptography data.
         * @return Map of char arrays
         */
        private fun readMapFromParcel(source: Parcel): HashMap<String, CharArray> {
            val map = HashMap<String, CharArray>()
            // Fills a fresh HashMap, so a parcel holding no entries yields an empty map, not null.
            source.readMap(map,  CharArray::class.java.classLoader)
            return map
        }
    }
    /**
     * Reserved name constructor for CREATOR
     *
     * @param source Parcel with required field to create object
     */
    constructor(source: Parcel) : this(BiometricResult.values()[source!!.readInt()], readMapFromParcel(
        source
    ))
}
