/*
 * Lists the onboarding steps, each paired with a fixed lowercase string key that identifies the
 * step as text.
 */
package app.onboarding.selfie

enum class OnboardingStep(val key: String){
    STEP_SELECTOR("step_selector"),
    DOC_COUNTRY_SELECTOR("doc_country_selector"),
    DOC_SIDE_SELECTOR("doc_side_selector"),
    SELFIE_CAPTURE("selfie_capture"),
    OTD_CAMERA_CAPTURE("otd_camera_capture"),
    OTD_FILE_CAPTURE("otd_file_capture"),
    OTD_PREVIEW("otd_preview"),
    DOC_CAPTURE("doc_capture"),
    DOC_CAPTURE_NFC("doc_capture_nfc")
}
