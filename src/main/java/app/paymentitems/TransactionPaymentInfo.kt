/*
 * Value holder that pairs optional charging and fee amount strings with a payment method, with
 * field-by-field equality and hashing.
 */
package app.paymentitems

import app.payment.cardflow.CardWebContract

class TransactionPaymentInfo(
    val chargingAmount: String? = null,
    val feeAmount: String? = null,
    val paymentMethod: CardWebContract
) {
    override fun toString(): String {
        return "TransactionPaymentInfo(chargingAmount=" + this.chargingAmount + ", feeAmount=" + this.feeAmount + ", paymentMethod=" + this.paymentMethod + ")"
    }

    override fun hashCode(): Int {
        // A null amount contributes 0, so with both amounts null the hash works out to 0*31 = 0,
        // then 0*31 + paymentMethod.hashCode(), which is just the method's hash.
        var hash = ((if (this.chargingAmount != null) {
            this.chargingAmount.hashCode()
        } else {
            0
        }) * 31 + (if (this.feeAmount != null) {
            this.feeAmount.hashCode()
        } else {
            0
        }))
        hash = hash * 31 + this.paymentMethod.hashCode()
        return hash
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TransactionPaymentInfo) {
            return false
        }
        if (this.chargingAmount != other.chargingAmount) {
            return false
        }
        if (this.feeAmount != other.feeAmount) {
            return false
        }
        // The payment method is compared with its own equals, so the result here depends on how
        // CardWebContract defines equality.
        if (this.paymentMethod != other.paymentMethod) {
            return false
        }
        return true
    }
}
