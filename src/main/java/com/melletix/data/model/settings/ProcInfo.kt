/*
 * Collects five optional text fields: cpu, mounts, uptime, version and mem. An instance can be
 * built directly, through the nested Builder or from a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back purely by
 * position.
 */
package com.melletix.data.model.settings

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class ProcInfo(
    var cpu: String? = null,
    var mounts: String? = null,
    var uptime: String? = null,
    var version: String? = null,
    var mem: String? = null

) : Serializable,
    Parcelable {
    /**
     * Takes the builder's current values, so later changes to the builder do not affect the built
     * object.
     */
    private constructor(builder: Builder) : this(
        cpu = builder.cpu,
        mounts = builder.mounts,
        uptime = builder.uptime,
        version = builder.version,
        mem = builder.mem
    )

    /**
     * A null field written by writeString comes back as null from readString.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cpu)
        dest.writeString(mounts)
        dest.writeString(uptime)
        dest.writeString(version)
        dest.writeString(mem)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProcInfo> =
            object : Parcelable.Creator<ProcInfo> {
                override fun createFromParcel(source: Parcel): ProcInfo = ProcInfo(source)

                override fun newArray(size: Int): Array<ProcInfo?> = arrayOfNulls(size)
            }
    }

    /**
     * Each setter returns the same builder, so calls can be chained before build(); fields left
     * unset stay null.
     */
    class Builder {
        var cpu: String? = null
        var mounts: String? = null
        var uptime: String? = null
        var version: String? = null
        var mem: String? = null

        fun cpu(cpu: String?) = apply { this.cpu = cpu }

        fun mounts(mounts: String?) = apply { this.mounts = mounts }

        fun uptime(uptime: String?) = apply { this.uptime = uptime }

        fun version(version: String?) = apply { this.version = version }

        fun mem(mem: String?) = apply { this.mem = mem }

        fun build() = ProcInfo(this)
    }
}
