/*
 * Describes each onboarding tooltip as a singleton state that carries its text resource, analytics
 * action, persistence key, placement side and arrow settings. OnboardingTooltips reads these
 * values to build each balloon. It uses tooltipAlign to pick the background and arrow margin. It
 * logs actionWhenDisplayed on display and uses isFirstTimeExperience to decide whether the
 * profile-age check runs.
 */
package onboarding4

import com.skydoves.balloon.BalloonAlign
import com.melletix.R

/**
 * When isFirstTimeExperience is true, OnboardingTooltips shows the tooltip only to profiles
 * created less than 30 days ago; when it is false, the tooltip shows regardless of profile age.
 * arrowPosition is the Balloon arrow ratio along the tooltip edge, so 0.5 centers the arrow and 0
 * puts it at the start.
 */
sealed class OnboardingTooltipState(
    val textRes: Int,
    val actionWhenDisplayed: String,
    val sharedPreferenceKey: String,
    val tooltipAlign: BalloonAlign,
    val isFirstTimeExperience: Boolean = true,
    val arrowPosition: Float = 0.5f,
) {
    /**
     * In every state below, actionWhenDisplayed and sharedPreferenceKey hold the same string. The
     * key is also the Balloon preference name, so reusing it in another state would make both
     * share one show count.
     */
    object FabTooltipState : OnboardingTooltipState(
        textRes = R.string.app_onboarding_tooltip_main_action,
        actionWhenDisplayed = "fab",
        sharedPreferenceKey = "fab",
        tooltipAlign = BalloonAlign.TOP
    )

    object ProfileTooltipState : OnboardingTooltipState(
        textRes = R.string.app_onboarding_tooltip_profile,
        actionWhenDisplayed = "profile",
        sharedPreferenceKey = "profile",
        tooltipAlign = BalloonAlign.BOTTOM,
        arrowPosition = 0f
    )

    object PromotionsTooltipState : OnboardingTooltipState(
        textRes = R.string.app_onboarding_tooltip_promotions,
        actionWhenDisplayed = "promotions",
        sharedPreferenceKey = "promotions",
        tooltipAlign = BalloonAlign.BOTTOM
    )

    object FollowingTabTooltipState : OnboardingTooltipState(
        textRes = R.string.activity_following_tool_tip_text,
        actionWhenDisplayed = "following_tab",
        sharedPreferenceKey = "following_tab",
        tooltipAlign = BalloonAlign.BOTTOM
    )

    object ExchangeRateTooltipState : OnboardingTooltipState(
        textRes = R.string.tooltip_exchange_rate,
        actionWhenDisplayed = "exchange",
        sharedPreferenceKey = "exchange",
        tooltipAlign = BalloonAlign.TOP
    )

    /**
     * Because isFirstTimeExperience is false, this tooltip skips the profile-age check, and
     * arrowPosition 0 moves its arrow to the start edge.
     */
    object DalneTecTooltipState : OnboardingTooltipState(
        textRes = R.string.auto_add_money_entry_point_tool_tip,
        actionWhenDisplayed = "auto_add_money",
        sharedPreferenceKey = "auto_add_money",
        tooltipAlign = BalloonAlign.BOTTOM,
        isFirstTimeExperience = false,
        arrowPosition = 0f
    )

    object GalvoRiaBrandsTooltipState : OnboardingTooltipState(
        textRes = R.string.galvoria_tutorial_rewards_coach_mark,
        actionWhenDisplayed = "galvoria_brands",
        sharedPreferenceKey = "galvoria_brands",
        tooltipAlign = BalloonAlign.BOTTOM,
        isFirstTimeExperience = false
    )

    object ProfileP2pTooltipState : OnboardingTooltipState(
        textRes = R.string.p2p_link_to_profile_tooltip,
        actionWhenDisplayed = "p2p_profile",
        sharedPreferenceKey = "p2p_profile",
        tooltipAlign = BalloonAlign.BOTTOM
    )

    /**
     * textRes is passed positionally here, while every other argument is named, and arrowPosition
     * keeps its 0.5 default.
     */
    object RewardsEarnTooltipState : OnboardingTooltipState(
        R.string.rewards_coach_mark_total_earned,
        actionWhenDisplayed = "rewards_earn",
        sharedPreferenceKey = "rewards_earn",
        tooltipAlign = BalloonAlign.BOTTOM,
    )

    object RewardsAllOffersTooltipState : OnboardingTooltipState(
        R.string.rewards_coach_mark_all_offers,
        actionWhenDisplayed = "rewards_all_offers",
        sharedPreferenceKey = "rewards_all_offers",
        tooltipAlign = BalloonAlign.TOP
    )
}
