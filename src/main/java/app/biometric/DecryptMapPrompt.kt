package app.biometric

/**
 * Contains all the necessary information to provide decryption using biometrics
 */
class DecryptMapPrompt 
/**
     * Create a new instance of this class
     *
     * @param values   Values to be decrypted
     * @param dialogTitle      Title of the view dialog
     * @param dialogSubtitle   If any, subtitle of the view dialog
     * @param dialogDescription If any, description of the view dialog
     * @param dialogCancelButton What text would you like to display on the cancel button
     */
(
    /**
     * Retrieve the values that were attempted to be decrypted by the biometric.
     *
     * @return values that require decryption.
     */
    val values: Map<String, String>,
    dialogTitle: String, dialogSubtitle: String?, dialogDescription: String?, dialogCancelButton: String
) : PromptInfo(dialogTitle, dialogSubtitle, dialogDescription, dialogCancelButton) {
}
