/*
 * Lists carousel pages, each pairing a drawable with a title and a body string resource. The
 * carousel picks and orders the steps itself, so declaration order does not decide what is shown.
 */
package com.melletix.presentation.multiwallets

import com.melletix.R

enum class WalletListCarouselStep(
    val imgRes: Int,
    val textTitleRes: Int,
    val textDescriptionRes: Int
) {
    STEP_1(R.drawable.ic_wallet_carousel_1, R.string.mw_carousel_title1, R.string.mw_carousel_body1),
    STEP_2(R.drawable.ic_wallet_carousel_2, R.string.mw_carousel_title2, R.string.mw_carousel_body2),
    STEP_3(R.drawable.ic_wallet_carousel_3, R.string.mw_carousel_title3, R.string.mw_carousel_body3),
    STEP_4(R.drawable.ic_wallet_carousel_4, R.string.mw_carousel_title4, R.string.mw_carousel_body4),
    STEP_ROUNDUP(R.drawable.ic_galvoria_tutorial_roundups, R.string.roundup_tutorial_screen_title, R.string.roundup_tutorial_screen_subtitle)
}
