package document

import stages.OnboardingStage

/** The hub's other-trusted-document stage: a document the user names, shown under its name. Written from its caller (OnboardingStageCard). */
abstract class TrustedDocumentStage : OnboardingStage() {
    abstract fun documentName(): String
}
