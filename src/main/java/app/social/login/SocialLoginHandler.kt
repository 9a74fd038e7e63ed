/*
 * Runs Google sign-in and turns its outcome into callbacks on a SocialVerificationListener.
 * `launchSignIn` starts the Google account picker with an ID-token and email request. `start`
 * listens on the delegate's activity results until the stop signal fires, and matches them by
 * request code. A successful result's ID token is passed to GoogleProfileRepository, and the
 * returned profile decides which success callback fires. `start` also stores the stop signal that
 * bounds that profile fetch.
 */
package app.social.login

import android.app.Activity
import android.content.Intent
import app.extensions.observeOnMain
import app.navigation.ActivityResultDelegate
import app.repository.GoogleProfileRepository
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.melletix.R
import com.melletix.data.model.error.APIError
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.utils.Logger
import com.melletix.utils.StringUtils
import com.melletix.utils.isNotBlank
import io.reactivex.Flowable
import io.reactivex.Maybe
import com.google.android.gms.tasks.Task

// Request code of the Google sign-in activity
private const val RC_SIGN_IN_GOOGLE = 12592

class SocialLoginHandler(
    private val loginCallback: SocialVerificationListener?,
    private val socialNetworkDataStore: GoogleProfileRepository,
) : SocialVerifier {

    companion object {
        fun create(callback: SocialVerificationListener): SocialLoginHandler {
            return SocialLoginHandler(callback, GoogleProfileRepository.create())
        }
    }

    /**
     * Set only in `start`. While it is null, `takeUntilStop` returns the Maybe unchanged, so a
     * fetch begun before `start` is not cut off.
     */
    private var stopSignal: Flowable<Void>? = null

    private fun <T> Maybe<T>.takeUntilStop(): Maybe<T> {
        return stopSignal?.let { stopSignal ->
            this.takeUntil(stopSignal)
        } ?: this
    }

    private fun handleSignInTask(task: Task<GoogleSignInAccount>) {
        try {
            // `getResult` throws ApiException when sign-in failed; the catch below reports that
            // through `onError`.
            val account: GoogleSignInAccount = task.getResult(ApiException::class.java)
            val token = account.idToken
            if (!token.isNullOrEmpty()) fetchProfile(token)
        } catch (ex: com.google.android.gms.common.api.ApiException) {
            loginCallback?.onError(ex)
        }
    }

    /**
     * Results with any other request code are ignored, so other activities' results can share the
     * same stream.
     */
    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (requestCode == RC_SIGN_IN_GOOGLE) {
            if (resultCode == Activity.RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInTask(task)
            } else {
                // A non-OK result code, for example a cancelled picker, becomes an APIError whose
                // message is the intent extras and whose code is 0.
                Logger.e("SOCIAL_LOGIN", "result: ${data.extras}")
                loginCallback?.onError(APIError(ErrorResponse("Unhandled Error", data.extras.toString(), 0)))
            }
        }
    }

    /**
     * The callback depends on the profile. If first and last name are non-blank and the email is
     * valid, it calls `onVerificationStatus`; otherwise it calls `onConnectSuccess`. Repository
     * errors go to `onFailure`, not `onError`.
     */
    private fun fetchProfile(token: String) {
        socialNetworkDataStore.fetchProfile(token)
            .observeOnMain()
            .takeUntilStop()
            .subscribe(
                { profile ->
                    if (isNotBlank(profile.firstName) && isNotBlank(profile.lastName) && StringUtils.isValidEmail(profile.email)) {
                        loginCallback?.onVerificationStatus(profile.verificationStatus)
                    } else loginCallback?.onConnectSuccess()
                },
                { loginCallback?.onFailure(it) }
            )
    }

    override fun start(activityResultDelegate: ActivityResultDelegate, stopSignal: Flowable<Void>) {
        this.stopSignal = stopSignal

        // The filter drops results without data, so `requireData` is only reached when data is
        // present.
        activityResultDelegate.results
            .takeUntil(stopSignal)
            .filter { it.data != null }
            .subscribe(
                { result -> handleActivityResult(result.requestCode, result.resultCode, result.requireData()) },
                {
                    // An error on the results stream ends this subscription and is reported like
                    // an unhandled result.
                    Logger.e("SOCIAL_LOGIN", "result: ${it.message}")
                    loginCallback?.onError(APIError(ErrorResponse("Unhandled Error", it.message, 0)))
                }
            )
    }

    override fun launchSignIn(activity: Activity) {
        val serverClientId: String = activity.getString(R.string.server_client_id)
        // Requesting an ID token with the server client id is what makes `account.idToken`
        // available in `handleSignInTask`.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(serverClientId)
            .requestEmail()
            .build()

        val client = GoogleSignIn.getClient(activity, gso)
        val signInIntent = client.signInIntent
        // The outcome returns under RC_SIGN_IN_GOOGLE, the code `handleActivityResult` matches.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN_GOOGLE)
    }
}
