/*
 * Replaces the bundle's whole verificationInfo with the given value and returns the same bundle,
 * so fields set on the previous verificationInfo object are not carried over.
 */
package galdetro

import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.data.model.tier_limits.VerificationIdvBundle

internal class SetVerificationInfoFunction(private val bundle: VerificationIdvBundle) :
    (VerificationIdv) -> VerificationIdvBundle {

    override fun invoke(it: VerificationIdv): VerificationIdvBundle {
        this.bundle.verificationInfo = it
        return this.bundle
    }
}
