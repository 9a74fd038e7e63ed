/*
 * Loads deposit methods and builds Adyen Checkout components for the Google Pay flow. The instance
 * methods wrap DepositRepository.getMethods, and one of them turns the response into an Adyen
 * PaymentMethod holding the Google Pay entry's fields. The companion functions create the Google
 * Pay, redirect and 3DS2 components and check Google Pay availability. Each of them builds its
 * configuration for Environment.EUROPE with the same client key. create() builds the repository on
 * DepositRepository.create().
 */
package app.bankaccount

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import com.adyen.checkout.components.ComponentAvailableCallback
import com.adyen.checkout.components.model.paymentmethods.Configuration
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.core.api.Environment
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.redirect.RedirectConfiguration
import com.google.android.gms.wallet.WalletConstants
import com.melletix.data.model.deposit.MethodsResponse
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.bank_account.EmptyPaymentMethod
import deposit2.DepositRepository
import io.reactivex.Maybe

class GooglePayRepository(
    private val depositDataStore: DepositRepository
) {

    /**
     * An empty Maybe stays empty. A response with no Google Pay entry emits an EmptyPaymentMethod
     * rather than completing empty.
     */
    fun getGooglePayMethod(amount: Amount): Maybe<PaymentMethod> = depositDataStore.getMethods(amount)
        .map { methods ->
            toPaymentMethod(methods)
        }

    /**
     * Hands back the raw response with no mapping.
     */
    fun getDepositMethods(amount: Amount): Maybe<MethodsResponse> = depositDataStore.getMethods(amount)

    /**
     * Maps the first Google Pay deposit method to an Adyen payment method,
     * or returns an empty payment method when there is none.
     */
    fun toPaymentMethod(methodsResponse: MethodsResponse): PaymentMethod {
        // A null methods list also yields EmptyPaymentMethod. find stops at the first Google Pay
        // entry, so if that entry has null data the result is empty even when a later entry has
        // data.
        val paymentMethod = methodsResponse.methods?.find { it.isGooglePay() }?.data
            ?: return EmptyPaymentMethod()

        // Only the two merchant ids, details, name and type are copied into a fresh Configuration
        // and PaymentMethod. A null source configuration leaves both ids null.
        return PaymentMethod().apply {
            configuration = Configuration().apply {
                gatewayMerchantId = paymentMethod.configuration?.gatewayMerchantId
                merchantId = paymentMethod.configuration?.merchantId
            }
            details = paymentMethod.details
            name = paymentMethod.name
            type = paymentMethod.type
        }
    }

    companion object {

        /**
         * A new configuration is built on every call, and both component creation and the
         * availability check use it. The Google Pay wallet runs in the production environment.
         */
        private fun buildGooglePayConfiguration(context: Context): GooglePayConfiguration {
            return GooglePayConfiguration.Builder(context, "YOUR_ADYEN_CLIENT_KEY")
                .setMerchantAccount("YOUR_MERCHANT_ACCOUNT")
                .setGooglePayEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                .setEnvironment(Environment.EUROPE)
                .build()
        }

        /**
         * Creates the Google Pay component for the given payment method
         */
        fun createGooglePayComponent(
            fragmentActivity: FragmentActivity,
            paymentMethod: PaymentMethod
        ): GooglePayComponent {
            // The component is obtained for the given activity, and the configuration is built
            // fresh each time.
            return GooglePayComponent.PROVIDER.get(
                fragmentActivity, paymentMethod,
                buildGooglePayConfiguration(fragmentActivity)
            )
        }

        /**
         * Creates the redirect action component
         */
        fun createRedirectComponent(fragmentActivity: FragmentActivity): RedirectComponent {
            val redirectConfiguration = RedirectConfiguration
                .Builder(fragmentActivity, "YOUR_ADYEN_CLIENT_KEY")
                .setEnvironment(Environment.EUROPE)
                .build()
            // The redirect component receives the application as well as the activity.
            return RedirectComponent.PROVIDER.get(fragmentActivity, fragmentActivity.application, redirectConfiguration)
        }

        /**
         * Creates the 3DS2 action component
         */
        fun createAdyen3DS2Component(fragmentActivity: FragmentActivity): Adyen3DS2Component {

            val configuration = Adyen3DS2Configuration
                .Builder(fragmentActivity, "YOUR_ADYEN_CLIENT_KEY")
                .setEnvironment(Environment.EUROPE)
                .build()

            // It is set up the same way as the redirect component, with its own 3DS2 configuration
            // for the same environment.
            return Adyen3DS2Component.PROVIDER.get(fragmentActivity, fragmentActivity.application, configuration)
        }

        /**
         * Checks whether Google Pay is available for the given payment method
         */
        fun checkGooglePayAvailability(
            fragmentActivity: FragmentActivity,
            paymentMethod: PaymentMethod,
            callback: ComponentAvailableCallback<GooglePayConfiguration>
        ) {
            // The answer reaches the caller only through the callback, which gets the availability
            // flag, the payment method and the configuration.
            GooglePayComponent.PROVIDER.isAvailable(fragmentActivity.application, paymentMethod,
                buildGooglePayConfiguration(fragmentActivity), callback
            )
        }

        /**
         * Factory that wires in the default DepositRepository.
         */
        fun create() = GooglePayRepository(DepositRepository.create())
    }
}
