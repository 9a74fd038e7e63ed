/*
 * Picks black or white text to read over a color, or over a bitmap's dominant palette color; null
 * bitmaps get white.
 */
package app.verse.colors

import android.graphics.Bitmap
import android.graphics.Color
import com.melletix.utils.Logger
import androidx.palette.graphics.Palette

object ContrastColors {

    private fun getDominantColor(bitmap: Bitmap): Int {
        val palette = Palette.from(bitmap).generate()
        return palette.getDominantColor(Color.WHITE)
    }

    fun textColorForBitmap(bitmap: Bitmap?): Int {
        return if (bitmap != null) {
            textColorForColor(getDominantColor(bitmap))
        } else Color.WHITE
    }

    fun textColorForColor(color: Int): Int {
        // Integer luma from 0 to 255. Pure yellow gives (255*299 + 255*587)/1000 = 225, which is
        // above 200, so the text is black.
        val brightness = ((Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000).toDouble()
        Logger.d("COLORS", "brightness= $brightness")
        return if (brightness > 200) Color.BLACK else Color.WHITE
    }
}
