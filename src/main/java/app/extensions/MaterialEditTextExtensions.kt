/*
 * Sets the hint and the floating label to the same string resolved from one resource.
 */
package app.extensions

import androidx.annotation.StringRes
import com.rengwuxian.materialedittext.MaterialEditText

fun MaterialEditText.setHintAndFloatingLabel(@StringRes stringResId: Int) {
    context.getString(stringResId).let { title ->
        this.hint = title
        this.floatingLabelText = title
    }
}
