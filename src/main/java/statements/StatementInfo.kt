/*
 * Parcelable month and year pair that identifies one monthly statement and can be passed between
 * Android components.
 */
package statements

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StatementInfo(
    val month: Int,
    val year: Int
) : Parcelable
