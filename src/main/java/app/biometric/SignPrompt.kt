package app.biometric

/**
 * Contains all the necessary information to provide signing using biometrics
 */
class SignPrompt 
/**
     * Create a new instance of this class
     *
     * @param value   Value to be signed
     * @param dialogTitle      Title of the view dialog
     * @param dialogSubtitle   If any, subtitle of the view dialog
     * @param dialogDescription If any, description of the view dialog
     * @param dialogCancelButton What text would you like to display on the cancel button
     */
(
    /**
     * Retrieve the value that was attempted to signed by the biometric.
     *
     * @return value that requires signing.
     */
    val value: String,
    dialogTitle: String, dialogSubtitle: String?, dialogDescription: String?, dialogCancelButton: String
) : PromptInfo(dialogTitle, dialogSubtitle, dialogDescription, dialogCancelButton)
