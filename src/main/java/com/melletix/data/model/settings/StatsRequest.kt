/*
 * Carries device build, processor and screen details plus a night-mode flag, and writes them to an
 * Android Parcel and back. writeToParcel stores each of the three nested objects behind a presence
 * flag, then nightMode as an int. Creator.createFromParcel reads the same four items in that
 * order. Unlike the other settings models here it is not Serializable.
 */
package com.melletix.data.model.settings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Data class holding device build, processor, screen and night mode info
 */
data class StatsRequest(
    var build: BuildInfo?,
    var proc: ProcInfo?,
    var screen: ScreenInfo?,
    @SerializedName("night_mode")
    var nightMode: Boolean = false
) : Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null build writes just 0, so the reader moves straight on to the next flag.
        val build = this.build
        if (build == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            build.writeToParcel(parcel, flags)
        }
        val proc = this.proc
        if (proc == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            proc.writeToParcel(parcel, flags)
        }
        val screen = this.screen
        if (screen == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            screen.writeToParcel(parcel, flags)
        }
        // The boolean is written as 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (nightMode) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StatsRequest> {
        override fun createFromParcel(parcel: Parcel): StatsRequest {
            // Kotlin evaluates constructor arguments left to right, so these reads consume the
            // parcel in writeToParcel's order; reordering the arguments would break decoding.
            return StatsRequest(
                if (parcel.readInt() == 0) null else BuildInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ProcInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) ScreenInfo.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<StatsRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatsRequest> = Creator()
    }
}
