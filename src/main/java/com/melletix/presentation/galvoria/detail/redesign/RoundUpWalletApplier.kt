package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.verse_card.GalvoRiaWrapper
import io.reactivex.Maybe
import io.reactivex.MaybeSource

internal class RoundUpWalletApplier(val wrapper: GalvoRiaWrapper) : (WalletInfo) -> MaybeSource<out GalvoRiaWrapper> {
    override fun invoke(walletInfo: WalletInfo): MaybeSource<out GalvoRiaWrapper> {
        // A missing roundUp counts as inactive.
        val roundUpActive = walletInfo.roundUp?.active ?: false
        // Mutates the existing status object, which the copy below reuses, so the original wrapper
        // changes too. An inactive wallet never resets isRoundUpsActive.
        wrapper.roundUpStatus.apply {
            userHasActivatedBefore = walletInfo.id != null
            if (roundUpActive) {
                isRoundUpsActive = true
                walletName = walletInfo.alias
            }
        }
        return Maybe.just(wrapper.copy(roundUpStatus = wrapper.roundUpStatus))
    }
}
