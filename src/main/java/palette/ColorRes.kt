package palette

import com.melletix.R

/** Colour resources the IDV SDK's lists use. */
object ColorRes {
    /** The background of a list row that is not selected. */
    val itemBackground = R.color.white
}
