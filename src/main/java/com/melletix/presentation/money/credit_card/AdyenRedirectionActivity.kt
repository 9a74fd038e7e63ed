package com.melletix.presentation.money.credit_card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.utils.PackageAllowlist

class AdyenRedirectionActivity : BaseActivity() {

    /**
     * Set only in onNewIntent and never cleared here. Once any intent arrives, later resumes stop
     * sending a cancel.
     */
    private var intentReceived = false
    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adyen_redirection)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        val callingPackage = callingPackage
        if (!PackageAllowlist.isAllowedPackage(callingPackage.orEmpty())) {
            throw IllegalArgumentException("Unsecure invalid callingPackage: ${callingPackage.orEmpty()}")
        }
        setIntent(intent)
        intentReceived = true
    }

    override fun onResume() {
        super.onResume()
        // 143913 is the request code the redirection fragment listens to
        if (intent?.data?.toString()?.startsWith("exampleapp://") == true) {
            supportFragmentManager.fragments.forEach {
                it.onActivityResult(143913, Activity.RESULT_OK, intent)
            }
            // Keeps the extras but drops the URI, so the next resume does not deliver the same OK
            // result again.
            setIntent(Intent(intent).setData(null))
            isFirstResume = false
            return
        }
        // Example: the first resume after launch sends nothing. If the user comes back without a
        // deep link, intentReceived is still false, so the second resume sends RESULT_CANCELED.
        if (!isFirstResume && !intentReceived) {
            supportFragmentManager.fragments.forEach {
                it.onActivityResult(143913, Activity.RESULT_CANCELED, intent)
            }
        }
        isFirstResume = false
    }

    companion object {

        fun newIntent(context: Context, action: AdyenAction, finishId: String, flow : AddCardFlow): Intent {
            return Intent(context, AdyenRedirectionActivity::class.java).apply {
                putExtra("args.redirection.action", action)
                putExtra("args.redirection.finish_id", finishId)
                putExtra("args.redirection.is_add_card", flow)
            }
        }
    }
}
