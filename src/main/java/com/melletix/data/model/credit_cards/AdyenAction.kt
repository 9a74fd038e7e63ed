/*
 * Carries an Adyen checkout action's fields as nullable strings, parcels them by hand, and
 * converts them into Adyen's 3DS2 challenge, 3DS2 fingerprint or redirect action objects. The
 * parcel constructor and writeToParcel must handle the six fields in the same order. The caller
 * picks which conversion fits the action type.
 */
package com.melletix.data.model.credit_cards

import android.os.Parcel
import android.os.Parcelable

import com.adyen.checkout.components.model.payments.response.RedirectAction
import com.adyen.checkout.components.model.payments.response.Threeds2ChallengeAction
import com.adyen.checkout.components.model.payments.response.Threeds2FingerprintAction

data class AdyenAction(
    var url: String? = null,
    var type: String? = null,
    var method: String? = null,
    var paymentData: String? = null,
    var paymentMethodType: String? = null,
    var token: String? = null
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them; reordering either side would
     * shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(type)
        dest.writeString(method)
        dest.writeString(paymentData)
        dest.writeString(paymentMethodType)
        dest.writeString(token)
    }

    override fun describeContents(): Int = 0

    /**
     * Companion named CREATOR, the name Android's Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<AdyenAction> {
        override fun createFromParcel(parcel: Parcel): AdyenAction = AdyenAction(parcel)

        override fun newArray(size: Int): Array<AdyenAction?> = arrayOfNulls(size)
    }

    /**
     * Token goes to the constructor; url and method are not copied.
     */
    fun to3DS2ChallengeAction() = Threeds2ChallengeAction(token).apply {
        setType(this@AdyenAction.type)
        setPaymentData(this@AdyenAction.paymentData)
        setPaymentMethodType(this@AdyenAction.paymentMethodType)
    }

    fun to3DS2FingerprintAction() = Threeds2FingerprintAction(token).apply {
        setType(this@AdyenAction.type)
        setPaymentData(this@AdyenAction.paymentData)
        setPaymentMethodType(this@AdyenAction.paymentMethodType)
    }

    /**
     * Redirect copies url and method but not token.
     */
    fun toRedirectionAction() = RedirectAction().apply {
        setUrl(this@AdyenAction.url)
        setType(this@AdyenAction.type)
        setMethod(this@AdyenAction.method)
        setPaymentData(this@AdyenAction.paymentData)
        setPaymentMethodType(this@AdyenAction.paymentMethodType)
    }

}
