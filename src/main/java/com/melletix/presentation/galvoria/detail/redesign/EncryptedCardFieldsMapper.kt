/*
 * Maps a wrapper's encrypted PAN and CVC into a map under the keys "PAN" and "CVC".
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.GalvoRiaWrapper
import java.util.HashMap

internal object EncryptedCardFieldsMapper : (GalvoRiaWrapper) -> HashMap<String, String> {
    /**
     * A missing pan or cvc becomes an empty string, so both keys are always present.
     */
    override fun invoke(wrapper: GalvoRiaWrapper): HashMap<String, String> = hashMapOf(
        "PAN" to (wrapper.pan?.encryptedPan ?: ""),
        "CVC" to (wrapper.cvc?.encryptedCVC ?: ""),
    )
}
