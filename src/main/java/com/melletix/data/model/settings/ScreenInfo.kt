/*
 * Carries a device's display metrics, and every field defaults to zero. Values come in either
 * through the chained Builder, whose build hands itself to a private constructor, or by reading
 * them back from a Parcel. The class is both Serializable and Parcelable. The Parcel path writes
 * and reads the eight fields in one fixed order, so writeToParcel and the Parcel constructor must
 * change together.
 */
package com.melletix.data.model.settings

import android.os.Parcelable
import java.io.Serializable

/**
 * Used to hold device screens information.
 *
 */
data class ScreenInfo(
    var density: Float = 0f/*logical_density*/,
    var densityDpi: Int = 0 /*logical_density_dpi*/,
    var heightPixels: Int = 0/*pixel height*/,
    var widthPixels: Int = 0/*pixel width*/,
    var scaledDensity: Float = 0f,
    var xdpi: Float = 0f,
    var ydpi: Float = 0f,
    var fontScale: Float = 0f/*scale_factor*/
) : Serializable, Parcelable {

    /**
     * Each setter stores one value and returns the same builder so calls can be chained; any value
     * never set reaches build as 0.
     */
    class Builder {
        var density: Float = 0f/*logical_density*/
        var densityDpi: Int = 0 /*logical_density_dpi*/
        var heightPixels: Int = 0/*pixel height*/
        var widthPixels: Int = 0/*pixel width*/
        var scaledDensity: Float = 0f
        var xdpi: Float = 0f
        var ydpi: Float = 0f
        var fontScale: Float = 0f/*scale_factor*/

        fun density(density: Float): Builder {
            this.density = density
            return this
        }

        fun densityDpi(densityDpi: Int): Builder {
            this.densityDpi = densityDpi
            return this
        }

        fun heightPixels(heightPixels: Int): Builder {
            this.heightPixels = heightPixels
            return this
        }

        fun widthPixels(widthPixels: Int): Builder {
            this.widthPixels = widthPixels
            return this
        }

        fun scaledDensity(scaledDensity: Float): Builder {
            this.scaledDensity = scaledDensity
            return this
        }

        fun xdpi(xdpi: Float): Builder {
            this.xdpi = xdpi
            return this
        }

        fun ydpi(ydpi: Float): Builder {
            this.ydpi = ydpi
            return this
        }

        fun fontScale(fontScale: Float): Builder {
            this.fontScale = fontScale
            return this
        }

        /**
         * The builder is not reset, so calling build again returns another instance with the same
         * values.
         */
        fun build(): ScreenInfo {
            return ScreenInfo(this)
        }
    }

    /**
     * Passes every builder field to the primary constructor, so each property equals the matching
     * builder value.
     */
    private constructor(builder: Builder) : this(builder.density, builder.densityDpi, builder.heightPixels, builder.widthPixels, builder.scaledDensity, builder.xdpi, builder.ydpi, builder.fontScale) {
        density = builder.density
        densityDpi = builder.densityDpi
        heightPixels = builder.heightPixels
        widthPixels = builder.widthPixels
        scaledDensity = builder.scaledDensity
        xdpi = builder.xdpi
        ydpi = builder.ydpi
        fontScale = builder.fontScale
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes density, densityDpi, heightPixels, widthPixels, scaledDensity, xdpi, ydpi and
     * fontScale in that order. The Parcel constructor reads them back by position alone, so
     * reordering one side shifts every later value.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = with(dest) {
        writeFloat(this@ScreenInfo.density)
        writeInt(this@ScreenInfo.densityDpi)
        writeInt(this@ScreenInfo.heightPixels)
        writeInt(this@ScreenInfo.widthPixels)
        writeFloat(this@ScreenInfo.scaledDensity)
        writeFloat(this@ScreenInfo.xdpi)
        writeFloat(this@ScreenInfo.ydpi)
        writeFloat(this@ScreenInfo.fontScale)
    }

    constructor(source: android.os.Parcel) : this(density = source.readFloat(), densityDpi = source.readInt(), heightPixels = source.readInt(), widthPixels = source.readInt(), scaledDensity = source.readFloat(), xdpi = source.readFloat(), ydpi = source.readFloat(), fontScale = source.readFloat())

    companion object {
        // @JvmField exposes CREATOR as a static Java field, which is where Android looks for it
        // when rebuilding a ScreenInfo from a Parcel.
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<ScreenInfo> = object : android.os.Parcelable.Creator<ScreenInfo> {
            override fun createFromParcel(source: android.os.Parcel): ScreenInfo = ScreenInfo(source)

            override fun newArray(size: Int): Array<ScreenInfo?> = arrayOfNulls(size)
        }
    }
} /*end class*/
