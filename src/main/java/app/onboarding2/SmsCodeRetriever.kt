/*
 * Starts the SMS Retriever for a fragment and forwards each code published by SMSBroadcastReceiver
 * to a CodeListener. All of this runs in the constructor and is skipped when the fragment has no
 * context; the subscription ends when the fragment is destroyed.
 */
package app.onboarding2

import app.base.BaseFragment
import app.extensions.applySchedulers
import app.rx.addTo
import app.state.toFlowable
import com.melletix.presentation.onboarding.sms.SMSBroadcastReceiver
import com.melletix.utils.Logger
import com.google.android.gms.auth.api.phone.SmsRetriever

class SmsCodeRetriever(fragment: BaseFragment, contract: CodeListener){

    init {
        val context = fragment.context
        if (context != null) {
            val client = SmsRetriever.getClient(context)

            client.startSmsRetriever().run {
                addOnSuccessListener { Logger.d("SMS_RECEIVER", "Client started") }
                // A failed start is reported through onCodeRetrievalFailed; a successful start is
                // only logged.
                addOnFailureListener {
                    Logger.d("SMS_RECEIVER", "Client failed to start")
                    contract.onCodeRetrievalFailed()
                }
            }

            SMSBroadcastReceiver.smsCode
                .toFlowable()
                .takeUntil(fragment.destroyed)
                .applySchedulers()
                .subscribe { contract.onCodeRetrieved(it) }
                .addTo(fragment.disposables)
        }
    }

    /**
     * Overwrites the shared code with an empty string so that a code already received is not kept.
     */
    fun resetSmsReceiver() {
        SMSBroadcastReceiver.smsCode.setValue("")
    }

    interface CodeListener {
        fun onCodeRetrieved(code: String?)
        fun onCodeRetrievalFailed()
    }
}
