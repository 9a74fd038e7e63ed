/*
 * Decides whether a user action of a given LanvaVoType may go ahead, based on tier limits from
 * TierLimitsDataStore. Each public entry point subscribes through resolveLanvaVo, which picks the
 * LanvaVo for that type and delivers it on the main thread to handleAction, with flags fixed per
 * entry point. handleAction runs the caller's action unless the action is disallowed for a reason
 * in restrictedReasons. In that case showReason opens the blocked screen through AppNavigator as a
 * restart, a for-result launch or a plain launch.
 */
package app.lanvavo

import android.app.Activity
import android.content.Context
import com.melletix.data.model.tier_limits.blockedactions.LanvaVo
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoReason
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.utils.Logger
import app.verification4.TierLimitsDataStore
import app.extensions.observeOnMain
import io.reactivex.disposables.CompositeDisposable
import app.navigation.AppNavigator
import app.lanvavo.BlockedIdvActionViewState as LanvaVoViewState

object LanvaVoGate {

    /**
     * This method check the reason of the blocked action and
     * show the corresponding UIs.
     * If user is already verified for that action, [actionToDoIfVerified] will be executed.
     */
    private fun handleAction(
        restartFlow: Boolean,
        context: Context,
        lanvaVoType: LanvaVoType,
        lanvaVo: LanvaVo,
        fromActivity: Boolean,
        actionToDoIfVerified: () -> Unit
    ) {
        val reason = lanvaVo.reason
        // Blocked only when allow is false and the reason is in restrictedReasons: allow false
        // with PENDING_IDV opens the blocked UI, while allow false with a null reason, or allow
        // true with MISSING_IDV, runs the action. The null check lets reason be passed to
        // showReason as non-null.
        if (isBlockedByReason(lanvaVo) && reason != null) {
            showReason(reason, restartFlow, fromActivity, context, lanvaVoType)
        } else {
            actionToDoIfVerified()
        }
    }

    /**
     * True only for the two revoked parental consent reasons, which showReason launches for result
     * even when the caller did not come from an activity.
     */
    private fun isElreVikRevoked(reason: LanvaVoReason): Boolean {
        return when (reason) {
            LanvaVoReason.REVOKED_PARENTAL_CONSENT_NEW_USER,
            LanvaVoReason.REVOKED_PARENTAL_CONSENT_EXISTING_USER -> true
            else -> false
        }
    }

    private fun isBlockedByReason(lanvaVo: LanvaVo): Boolean {
        return (!lanvaVo.allow)
                && (restrictedReasons.contains(lanvaVo.reason))
    }

    /**
     * Open the appropriate UI strategy based on the reason.
     */
    private fun showReason(
        reason: LanvaVoReason,
        restartFlow: Boolean,
        fromActivity: Boolean,
        context: Context,
        lanvaVoType: LanvaVoType
    ) {
        val blockedViewState = LanvaVoViewState(reason, lanvaVoType)

        // restartFlow takes precedence over the other cases. Otherwise a revoked consent reason
        // from verifyAction with an Activity context still takes the for-result path, and a
        // context that is not an Activity always gets a plain launch.
        if (restartFlow) {
            restartFlow(context, blockedViewState)
        } else if ((fromActivity || isElreVikRevoked(reason)) && context is Activity) {
            startFlowInActivity(context, blockedViewState)
        } else {
            startFlow(context, blockedViewState)
        }
    }

    private fun startFlow(context: Context, blockedViewState: LanvaVoViewState) {
        AppNavigator.getInstance().openBlockedIdv(context, blockedViewState)
    }

    private fun startFlowInActivity(
        context: Activity,
        blockedViewState: LanvaVoViewState
    ) {
        AppNavigator.getInstance().openBlockedIdvForResult(context, blockedViewState)
    }

    /**
     * The home screen is requested before the blocked screen. Only verifyActionWithoutCallback
     * reaches this path.
     */
    private fun restartFlow(context: Context, blockedViewState: LanvaVoViewState) {
        AppNavigator.getInstance().openHomeScreen(context)
        AppNavigator.getInstance().openBlockedIdv(context, blockedViewState)
    }

    /**
     * A tier-limits emission with no entry for lanvaVoType is dropped by the filter, so neither
     * callback runs for it. The filter also keeps getValue from throwing.
     */
    private fun resolveLanvaVo(
        lanvaVoType: LanvaVoType,
        disposables: CompositeDisposable?,
        actionOnError: (Throwable) -> Unit,
        actionToDoIfVerified: (LanvaVo) -> Unit
    ) {
        // The subscription is made even when there is no container to keep it in.
        val subscription = TierLimitsDataStore.create().getTierLimits()
            .filter { lanvaVoType in it.actions }.map { it.actions.getValue(lanvaVoType) }
            .observeOnMain()
            .subscribe({
                // A null LanvaVo is skipped without calling either callback.
                it?.let(actionToDoIfVerified)
            }, {
                Logger.e("Blocked IDV Action", it.message)
                // verifyActionWithoutCallback passes an empty handler, so its errors are only
                // logged.
                actionOnError(it)
            })
        disposables?.add(subscription)
    }

    fun verifyAction(
        context: Context,
        disposables: CompositeDisposable,
        lanvaVoType: LanvaVoType,
        actionOnError: (Throwable) -> Unit,
        actionToDoIfVerified: () -> Unit
    ) {
        resolveLanvaVo(
            lanvaVoType,
            disposables,
            actionOnError
        ) { lanvaVo ->
            handleAction(
                restartFlow = false,
                context = context,
                lanvaVoType = lanvaVoType,
                lanvaVo = lanvaVo,
                fromActivity = false,
                actionToDoIfVerified = actionToDoIfVerified
            )
        }
    }

    /**
     * Passes no disposables and ignores errors. When blocked, it always goes through restartFlow.
     */
    fun verifyActionWithoutCallback(
        context: Context,
        lanvaVoType: LanvaVoType,
        actionToDoIfVerified: () -> Unit
    ) {
        resolveLanvaVo(
            lanvaVoType,
            null,
            {}
        ) { lanvaVo ->
            handleAction(
                restartFlow = true,
                context = context,
                lanvaVoType = lanvaVoType,
                lanvaVo = lanvaVo,
                fromActivity = false,
                actionToDoIfVerified = actionToDoIfVerified
            )
        }
    }

    /**
     * Because fromActivity is true, every restricted reason opens the blocked screen for result on
     * this activity.
     */
    fun verifyActionInActivity(
        activity: Activity,
        disposables: CompositeDisposable,
        lanvaVoType: LanvaVoType,
        actionOnError: (Throwable) -> Unit,
        actionToDoIfVerified: () -> Unit
    ) {
        resolveLanvaVo(
            lanvaVoType,
            disposables,
            actionOnError
        ) { lanvaVo ->
            handleAction(
                restartFlow = false,
                context = activity,
                lanvaVoType = lanvaVoType,
                lanvaVo = lanvaVo,
                fromActivity = true,
                actionToDoIfVerified = actionToDoIfVerified,
            )
        }
    }
}
