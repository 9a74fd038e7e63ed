package app.biometric

/**
 * Contains all the necessary information to provide authentication using biometrics
 */
open class PromptInfo(
    /**
     * Title of the dialog view
     */
    val title: String,
    /**
     * Subtitle of the dialog view
     */
    val subtitle: String?,
    /**
     * Description of the dialog view
     */
    val description: String?,
    /**
     * Text to be displayed for the Cancel button.
     */
    val cancelButton: String
)
