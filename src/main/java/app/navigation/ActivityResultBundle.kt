/*
 * Carries one activity result (request code, result code and optional Intent) as a Parcelable, so
 * it can be written to a Parcel and rebuilt from one.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResultBundle(override val requestCode: Int, val resultCode: Int, val data: Intent?) : Parcelable, RequestCodeAndResult {

    /**
     * Reads fields in the same order writeToParcel writes them, and changing one order without the
     * other mixes up the codes.
     */
    private constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readParcelable(Intent::class.java.classLoader)
    )

    fun isResultOk(): Boolean = resultCode == Activity.RESULT_OK

    /**
     * Throws IllegalStateException when the result came back without an Intent.
     */
    fun requireData(): Intent = checkNotNull(data)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(requestCode)
        dest.writeInt(resultCode)
        dest.writeParcelable(data, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResultBundle> = object : Parcelable.Creator<ActivityResultBundle> {
            override fun createFromParcel(parcel: Parcel): ActivityResultBundle = ActivityResultBundle(parcel)
            override fun newArray(size: Int): Array<ActivityResultBundle?> = arrayOfNulls(size)
        }
    }
}
