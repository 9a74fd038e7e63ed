// Stand-in for the identity-verification SDK (not served by Maven Central): the settings of one
// document-capture stage, written from this app's calls: also how many automatic alerts come
// before manual capture is offered, and whether the dismiss button and the manual fallback show.
package app.api.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class DocumentStageConfig(
    var autoCapture: Boolean = false,
    var skipReview: Boolean = false,
    var retryLimit: Int = 0,
    var maxAutoAttempts: Int = 2,
    var showDismissButton: Boolean = false,
    var hasManualFallback: Boolean = false
) : Parcelable
