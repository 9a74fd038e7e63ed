package docscan.onboarding

import android.graphics.Typeface
import android.widget.TextView

/** Font weights the IDV screens ask for. */
enum class FontWeight(val style: Int) {
    REGULAR(Typeface.NORMAL),
    BOLD(Typeface.BOLD)
}

/**
 * Applies the IDV font to texts: the font theme (a style id read from the host's theme, 0 for
 * none) is kept once set; each text gets the weight asked for.
 */
object FontApplier {
    var fontThemeId: Int = 0
        private set

    fun setFontTheme(themeId: Int) {
        fontThemeId = themeId
    }

    fun applyFont(view: TextView, fontWeight: FontWeight) {
        view.setTypeface(Typeface.create(view.typeface, fontWeight.style), fontWeight.style)
    }
}
