/*
 * Implements PriveTo with a detect() that ignores the image and synchronously reports a Failure
 * with the message "error" on every call.
 */
package priveto

import com.lordabex.onboarding.services.priveto.domain.PriveToError
import documentdetection.DocumentDetectionResult
import documentdetection.PriveTo
import documentdetection.Failure
import documentdetection.Outcome

internal class FakePriveTo : PriveTo {
    override
    fun detect(
        image: ByteArray,
        callback: (Outcome<DocumentDetectionResult, Error>) -> Unit
    ) {
        callback.invoke(Failure(PriveToError("error")))
    }
}
