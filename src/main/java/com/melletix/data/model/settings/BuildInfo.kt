/*
 * Holds eighteen nullable text properties describing a device build, created either directly, from
 * a Builder chain, or by reading back a Parcel. The Builder collects values one at a time and
 * build() copies them into a new instance. writeToParcel and the Parcel constructor must list the
 * fields in exactly the same order, because parcel strings carry no names. The class is also
 * Serializable, so it can travel through Java serialization as well as through Parcels.
 */
package com.melletix.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class BuildInfo(
    var model: String?,
    var id: String?,
    var manufacturer: String?,
    var brand: String?,
    var device: String?,
    var bootloader: String?,
    var type: String?,
    var user: String?,
    var base: String?,
    var incremental: String?,
    var sdk: String?,
    var board: String?,
    var host: String?,
    var fingerprint: String?,
    var release: String?,
    var time: String?,
    var radio: String?,
    var display: String?
) : Parcelable, Serializable {

    /**
     * Copies every builder field into the new instance and keeps no reference to the builder, so
     * changing the builder after build() leaves this object unchanged.
     */
    constructor(builder: Builder) : this(
        builder.model,
        builder.id,
        builder.manufacturer,
        builder.brand,
        builder.device,
        builder.bootloader,
        builder.type,
        builder.user,
        builder.base,
        builder.incremental,
        builder.sdk,
        builder.board,
        builder.host,
        builder.fingerprint,
        builder.release,
        builder.time,
        builder.radio,
        builder.display
    ) {
        model = builder.model
        id = builder.id
        manufacturer = builder.manufacturer
        brand = builder.brand
        device = builder.device
        bootloader = builder.bootloader
        type = builder.type
        user = builder.user
        base = builder.base
        incremental = builder.incremental
        sdk = builder.sdk
        board = builder.board
        host = builder.host
        fingerprint = builder.fingerprint
        release = builder.release
        time = builder.time
        radio = builder.radio
        display = builder.display
    }

    /**
     * Every field starts as null, and any field never set stays null in the built object. Fields
     * are public vars, so they can be assigned directly as well as through the chained setters.
     */
    class Builder {
        var model: String? = null
        var id: String? = null
        var manufacturer: String? = null
        var brand: String? = null
        var device: String? = null
        var bootloader: String? = null
        var type: String? = null
        var user: String? = null
        var base: String? = null
        var incremental: String? = null
        var sdk: String? = null
        var board: String? = null
        var host: String? = null
        var fingerprint: String? = null
        var release: String? = null
        var time: String? = null
        var radio: String? = null
        var display: String? = null

        /**
         * Each setter uses apply, so it returns this same builder and calls can be chained before
         * build().
         */
        fun model(model: String?) = apply { this.model = model }
        fun id(id: String?) = apply { this.id = id }
        fun manufacturer(manufacturer: String?) = apply { this.manufacturer = manufacturer }
        fun brand(brand: String?) = apply { this.brand = brand }
        fun device(device: String?) = apply { this.device = device }
        fun bootloader(bootloader: String?) = apply { this.bootloader = bootloader }
        fun type(type: String?) = apply { this.type = type }
        fun user(user: String?) = apply { this.user = user }
        fun base(base: String?) = apply { this.base = base }
        fun incremental(incremental: String?) = apply { this.incremental = incremental }
        fun sdk(sdk: String?) = apply { this.sdk = sdk }
        fun board(board: String?) = apply { this.board = board }
        fun host(host: String?) = apply { this.host = host }
        fun fingerprint(fingerprint: String?) = apply { this.fingerprint = fingerprint }
        fun release(release: String?) = apply { this.release = release }
        fun time(time: String?) = apply { this.time = time }
        fun radio(radio: String?) = apply { this.radio = radio }
        fun display(display: String?) = apply { this.display = display }

        /**
         * Can be called more than once; each call returns a separate BuildInfo holding the
         * builder's values at that moment.
         */
        fun build() = BuildInfo(this)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors; only strings are
     * written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is ignored. writeString accepts null, so unset fields round-trip as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.model)
        dest.writeString(this.id)
        dest.writeString(this.manufacturer)
        dest.writeString(this.brand)
        dest.writeString(this.device)
        dest.writeString(this.bootloader)
        dest.writeString(this.type)
        dest.writeString(this.user)
        dest.writeString(this.base)
        dest.writeString(this.incremental)
        dest.writeString(this.sdk)
        dest.writeString(this.board)
        dest.writeString(this.host)
        dest.writeString(this.fingerprint)
        dest.writeString(this.release)
        dest.writeString(this.time)
        dest.writeString(this.radio)
        dest.writeString(this.display)
    }

    /**
     * Kotlin evaluates arguments left to right, so the eighteen reads fill properties in
     * declaration order, matching writeToParcel; adding, removing or reordering a field on only
     * one side shifts every later value into the wrong property.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    companion object {

        // @JvmField exposes CREATOR as a static Java field, which is where the Android framework
        // looks for it by name when it rebuilds a Parcelable.
        @JvmField
        val CREATOR: Parcelable.Creator<BuildInfo> = object : Parcelable.Creator<BuildInfo> {

            override fun createFromParcel(source: Parcel): BuildInfo {
                return BuildInfo(source)
            }

            // The array starts with every slot set to null, one slot per requested size.
            override fun newArray(size: Int): Array<BuildInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
