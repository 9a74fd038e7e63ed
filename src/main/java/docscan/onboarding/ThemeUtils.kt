package docscan.onboarding

import android.content.Context
import android.graphics.Color
import com.melletix.R

/** Theme helpers of the IDV screens: the font theme the onboardingFontTheme style names, colours with alpha. */
object ThemeUtils {
    /** The fontTheme attribute of the onboardingFontTheme style as a number; 0 when absent or not a number. */
    fun getFontThemeId(context: Context): Int {
        return try {
            val typedArray = context.obtainStyledAttributes(R.style.onboardingFontTheme, intArrayOf(R.attr.fontTheme))
            try {
                typedArray.getString(0)?.toInt() ?: 0
            } finally {
                typedArray.recycle()
            }
        } catch (exception: Exception) {
            0
        }
    }

    fun withAlpha(color: Int, alpha: Int): Int =
        Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
}
