/*
 * Handles SMS Retriever broadcasts. For SMS_RETRIEVED_ACTION with a SUCCESS status, it runs
 * findOtpMatch on the message text and pushes any non-empty match into the companion smsCode. A
 * TIMEOUT status is just logged, and other actions or statuses are ignored. Since smsCode sits in
 * the companion, code that observes it needs no reference to a receiver instance.
 */
package com.melletix.presentation.onboarding.sms

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.melletix.utils.Logger
import app.extensions.findOtpMatch
import app.state.BehaviorValue

/**
 * Receives SMS Retriever broadcasts and publishes the code extracted
 * from the received message through [smsCode].
 */
class SMSBroadcastReceiver : BroadcastReceiver() {

	@SuppressLint("UnsafeProtectedBroadcastReceiver")
	override fun onReceive(context: Context, intent: Intent) {
		if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
			val extras = intent.extras
			if (extras != null && extras.containsKey(SmsRetriever.EXTRA_STATUS)) {
				when ((extras[SmsRetriever.EXTRA_STATUS] as Status).statusCode) {
					CommonStatusCodes.SUCCESS -> {
						val string = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
						val code = string?.findOtpMatch()
						// A null or empty match is dropped, so smsCode never receives an empty
						// code from this path.
						if (code != null && code.isNotEmpty()) {
							smsCode.setValue(code)
						}
					}
					CommonStatusCodes.TIMEOUT -> {
						Logger.e("SMS_RECEIVER", "timeout")
					}
				}
			}
		}
	}

	companion object {

		val smsCode = BehaviorValue<String>()
	}
}
