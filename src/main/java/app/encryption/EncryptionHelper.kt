package app.encryption

import android.util.Base64
import com.melletix.data.model.verse_card.GalvoRiaGPayEnrollmentRequest
import com.melletix.data.model.verse_card.GalvoRiaPublicRsaKeyResponse
import com.melletix.data.model.verse_card.GooglePayEnrollmentData
import io.reactivex.Single
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Builds the Google Pay enrollment body: the card's enrollment data encrypted with the card's RSA
 * public key (as the PIN block is), base64-encoded, with the index of that key.
 */
class EncryptionHelper {

    fun createEnrollmentRequest(
        publicKey: GalvoRiaPublicRsaKeyResponse,
        data: GooglePayEnrollmentData
    ): Single<GalvoRiaGPayEnrollmentRequest> = Single.fromCallable {
        val spec = X509EncodedKeySpec(Base64.decode(publicKey.publicKeyBase64, Base64.DEFAULT))
        val key = KeyFactory.getInstance("RSA").generatePublic(spec)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encrypted = cipher.doFinal(data.toJson().toByteArray(Charsets.UTF_8))
        GalvoRiaGPayEnrollmentRequest(Base64.encodeToString(encrypted, Base64.NO_WRAP), publicKey.keyIndex)
    }

    companion object {
        fun create(): EncryptionHelper = EncryptionHelper()
    }
}
