package textbinding

import android.view.View
import androidx.annotation.StringRes

object BindingUtils {

    /**
     * Hands the text of [stringId], read from the view's resources, to [setter].
     */
    @JvmStatic
    fun bindText(view: View, @StringRes stringId: Int, setter: (CharSequence) -> Unit) {
        setter(view.resources.getText(stringId))
    }
}
