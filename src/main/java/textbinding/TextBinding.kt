package textbinding

import android.view.View
import androidx.annotation.StringRes

/**
 * Hands the view the text of a string resource, read through the view's own Resources, so a string
 * downloaded at run time shows in place of the packaged one.
 */
fun View.bindText(@StringRes id: Int, setText: (CharSequence) -> Unit) {
    setText(resources.getText(id))
}
