package com.melletix.data.model.verse_card

import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.rewards.RewardLoyaltyCard
import com.melletix.data.model.rewards.RewardProgram
import com.melletix.data.model.roundup.RoundUpStatus
import com.melletix.data.model.subscriptions.SubscriptionsStatus

/**
 * Only cardGalvoRia, pan and cvc lack defaults, so callers must pass pan and cvc even when they
 * are null. plasticOrderDelivered defaults to null, which is distinct from false. All properties
 * are var, so equals and hashCode follow current values.
 */
data class GalvoRiaWrapper(
    /**
     * Card
     */
    var cardGalvoRia: MasterCardGalvoRia,

    /**
     * PAN and CVC of the card
     */
    var pan: GalvoRiaPan?,
    var cvc: GalvoRiaCVC?,

    /**
     * Total atm withdrawals
     */
    var totalAtmWithdrawals: Int = 0,

    /**
     * Current total withdrawals
     */
    var currentTotalWithdrawals: Int = 0,

    /**
     * Show google pay button
     */
    var googlePayButtonVisible: Boolean = false,

    /**
     * Plastic information
     */
    var plasticOrderDelivered: Boolean? = null,
    var plasticPrice: TxBalance? = null,
    var plasticCountryAvailable: Boolean = false,
    var totalRewardsEarned: TxBalance? = null,
    var roundUpStatus: RoundUpStatus = RoundUpStatus(),

    var isNewRewardsEntryPointEnabled: Boolean = false,

    var trendingRewards: List<RewardProgram> = emptyList(),

    var inProgressRewards: List<RewardLoyaltyCard> = emptyList(),

    var subscriptionsStatus: SubscriptionsStatus = SubscriptionsStatus()
)
