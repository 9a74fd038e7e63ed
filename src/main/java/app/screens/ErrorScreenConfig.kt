package app.screens

import app.avatar.AvatarIconModel
import text.ResourceText
import com.melletix.R
import java.io.Serializable

/**
 * Serializable, so every field type must be serializable as well.
 */
data class ErrorScreenConfig(
    val icon: AvatarIconModel,
    val title: ResourceText,
    val subtitle: ResourceText,
    val actionText: ResourceText,
    val errorCode: Int
) : Serializable {

    companion object {

        /**
         * Error code -1 marks the generic case; retry() passes it back to the view.
         */
        private val GENERIC_ERROR = ErrorScreenConfig(
            AvatarIconModel(
                R.drawable.ic_warning_br, R.color.pumpkin_main,
                R.color.shadow_surface
            ),
            ResourceText(R.string.vc_rewards_error_main_title),
            ResourceText(R.string.vc_rewards_error_programs_body),
            ResourceText(R.string.action_retry),
            -1
        )

        /**
         * Differs from the generic config only in subtitle, a close action instead of retry, and
         * code 17128.
         */
        private val SERVER_ERROR = ErrorScreenConfig(
            AvatarIconModel(
                R.drawable.ic_warning_br, R.color.pumpkin_main,
                R.color.shadow_surface
            ),
            ResourceText(R.string.vc_rewards_error_main_title),
            ResourceText(R.string.vc_rewards_error_programs_retry_body),
            ResourceText(R.string.action_close),
            17128
        )

        /**
         * Returns configuration for a generic error: the warning icon and a retry button.
         * @return [ErrorScreenConfig]
         */
        fun genericError(): ErrorScreenConfig = GENERIC_ERROR

        /**
         * Returns configuration for a server error: the warning icon and a close button.
         * @return [ErrorScreenConfig]
         */
        fun serverError(): ErrorScreenConfig = SERVER_ERROR
    }
}
