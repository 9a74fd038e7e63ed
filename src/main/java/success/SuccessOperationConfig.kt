/*
 * Describes a success screen. Title and primary-action text are required; description, secondary
 * action, image and analytics names for the screen and both actions are optional. Being
 * Serializable lets the whole config travel as one object, and every Image subtype is Serializable
 * too.
 */
package success

import text.TextValue
import com.melletix.R
import java.io.Serializable

data class SuccessOperationConfig(
    val title: TextValue,
    val description: TextValue? = null,
    val primaryAction: TextValue,
    val secondaryAction: TextValue? = null,
    val image: Image? = null,
    val screenName: String? = null,
    val primaryActionEventName: String? = null,
    val secondaryActionEventName: String? = null
) : Serializable {

    /**
     * Sealed, so the image kinds are exactly the subclasses declared here, and a when over them
     * can be exhaustive.
     */
    sealed class Image : Serializable

    data class IllustrationImage private constructor(var resId: Int = 0) : Image()

    /**
     * color defaults to the R.color.verse_main resource id and backgroundColor to null, so only
     * resId must be given.
     */
    data class AvatarImage(
        val resId: Int,
        val color: Int? = R.color.verse_main,
        val backgroundColor: Int? = null
    ) : Image()

    data class AvatarTextImage(
        val resId: Int,
        val backgroundColor: Int = R.color.verse_light
    ) : Image()

    data class AnimationImage(val animation: String) : Image()
}
