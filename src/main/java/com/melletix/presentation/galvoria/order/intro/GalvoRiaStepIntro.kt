/*
 * Defines the tutorial steps, with each constant pairing a drawable, a title string, a body string
 * and a screen name. Several constants share values. STEP_INTRO_ES and STEP_INTRO differ only in
 * their body text, and STEP_REWARDS and STEP_ROUNDUPS share the screen name tutorial_step_rewards,
 * so screenName alone does not identify a step.
 */
package com.melletix.presentation.galvoria.order.intro

import com.melletix.R

/**
 * The three Int fields hold Android resource ids from R, not literal values.
 */
enum class GalvoRiaStepIntro(
    val imgRes: Int,
    val textRes: Int,
    val detailTextRes: Int,
    val screenName: String
) {
    STEP_INTRO_ES(
        imgRes = R.drawable.ic_galvoria_tutorial_1,
        textRes = R.string.order_card_step_welcome_title,
        detailTextRes = R.string.order_card_step_welcome_subtitle,
        screenName = "tutorial_step_get_galvoria"
    ),
    /**
     * Same image, title and screen name as STEP_INTRO_ES; only the subtitle resource differs.
     */
    STEP_INTRO(
        imgRes = R.drawable.ic_galvoria_tutorial_1,
        textRes = R.string.order_card_step_welcome_title,
        detailTextRes = R.string.order_card_step_welcome_new_countries_subtitle,
        screenName = "tutorial_step_get_galvoria"
    ),
    STEP_SPLIT(
        imgRes = R.drawable.ic_galvoria_tutorial_split,
        textRes = R.string.order_card_step_split_new_title,
        detailTextRes = R.string.order_card_step_split_new_subtitle,
        screenName = "tutorial_step_pay_online"
    ),
    STEP_GOOGLE_PAY(
        imgRes = R.drawable.ic_galvoria_tutorial_xpays,
        textRes = R.string.order_card_step_xpay_new_title,
        detailTextRes = R.string.order_card_step_xpay_new_subtitle,
        screenName = "tutorial_step_xpays"
    ),
    STEP_REWARDS(
        imgRes = R.drawable.ic_galvoria_tutorial_rewards,
        textRes = R.string.order_card_step_rewards_title,
        detailTextRes = R.string.order_card_step_rewards_body,
        screenName = "tutorial_step_rewards"
    ),
    STEP_ROUNDUPS(
        imgRes = R.drawable.ic_galvoria_tutorial_roundups,
        textRes = R.string.order_card_step_roundup_title,
        detailTextRes = R.string.order_card_step_roundup_subtitle,
        screenName = "tutorial_step_rewards"
    );
}
