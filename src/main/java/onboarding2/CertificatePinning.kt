package onboarding2

import okhttp3.CertificatePinner

/**
 * The certificate pins of the identity-verification server. No pin is known for any host the app
 * talks to (the server it uses here is the local stand-in), so the pinner pins nothing and the
 * platform's ordinary certificate checks apply.
 */
object CertificatePinning {
    @JvmStatic
    fun getPinner(): CertificatePinner = CertificatePinner.Builder().build()
}
