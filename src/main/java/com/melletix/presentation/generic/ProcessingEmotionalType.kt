/*
 * Each constant is one variant of the processing screen: start and end drawables, title, detail
 * and button strings, and an optional screen name.
 */
package com.melletix.presentation.generic

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melletix.R

/**
 * A null screenName, the default, leaves the fragment's own screen name unchanged. A non-null one
 * replaces it.
 */
enum class ProcessingEmotionalType(
  @DrawableRes val startImageRes: Int,
  @DrawableRes val endImageRes: Int,
  @StringRes val titleRes: Int,
  @StringRes val detailRes: Int,
  @StringRes val actionRes: Int,
  val screenName: String? = null
) {

  WITHDRAWAL(
    startImageRes = R.drawable.ic_withdrawal_verse,
    endImageRes = R.drawable.ic_withdrawal_bank,
    titleRes = R.string.app_emotional_withdrawal_1,
    detailRes = R.string.app_emotional_withdrawal_2,
    actionRes = R.string.action_ok
  ),

  /**
   * ALICE_PENDING and ALICE_PENDING_BEFORE_SCA share both images and the screen name, but differ
   * in title, detail and button text.
   */
  ALICE_PENDING(
    startImageRes = R.drawable.ic_verification_id,
    endImageRes = R.drawable.ic_verification_generic,
    titleRes = R.string.app_emotional_verification_pending_title,
    detailRes = R.string.alice_limits_verifying_description,
    actionRes = R.string.action_got_it,
    screenName = "kyc_transfer_limit_review_pending"
  ),

  ALICE_PENDING_BEFORE_SCA(
    startImageRes = R.drawable.ic_verification_id,
    endImageRes = R.drawable.ic_verification_generic,
    titleRes = R.string.app_emotional_verification_pending_sca_title,
    detailRes = R.string.app_emotional_verification_pending_sca_subtitle,
    actionRes = R.string.action_continue,
    screenName = "kyc_transfer_limit_review_pending"
  ),

  /**
   * TIER_LIMITS_1 and TIER_LIMITS_2 differ only in their start drawable, and neither sets a screen
   * name.
   */
  TIER_LIMITS_1(
    startImageRes = R.drawable.ic_verification_id,
    endImageRes = R.drawable.ic_verification_generic,
    titleRes = R.string.app_emotional_verification_pending_title,
    detailRes = R.string.app_emotional_verification_pending_subtitle,
    actionRes = R.string.action_ok
  ),

  TIER_LIMITS_2(
    startImageRes = R.drawable.ic_verification_selfie,
    endImageRes = R.drawable.ic_verification_generic,
    titleRes = R.string.app_emotional_verification_pending_title,
    detailRes = R.string.app_emotional_verification_pending_subtitle,
    actionRes = R.string.action_ok
  )
}
