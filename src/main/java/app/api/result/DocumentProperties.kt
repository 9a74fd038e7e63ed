package app.api.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The guide geometry of a document type as the IDV server sends it after the type is chosen: the
 * width/height ratio of each side's guide (above 1 = vertical) and whether the user may switch
 * the guide's orientation. Keys the server leaves out keep their values.
 */
@Parcelize
class DocumentProperties(
    var frontRatio: Float = 0.64f,
    var backRatio: Float = 0.64f,
    var frontOrientationSwitchable: Boolean = false,
    var backOrientationSwitchable: Boolean = false
) : Parcelable {
    fun populate(json: JSONObject) {
        frontRatio = json.optDouble("front_ratio", frontRatio.toDouble()).toFloat()
        backRatio = json.optDouble("back_ratio", backRatio.toDouble()).toFloat()
        frontOrientationSwitchable = json.optBoolean("front_orientation_switchable", frontOrientationSwitchable)
        backOrientationSwitchable = json.optBoolean("back_orientation_switchable", backOrientationSwitchable)
    }
}
