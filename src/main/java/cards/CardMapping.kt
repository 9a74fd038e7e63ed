/*
 * Converts between the data-model Card and the local CardEntity, for a single card or a whole
 * collection. Each field is copied by name, and only a few nullable fields are normalised on the
 * way.
 */
package cards

import com.melletix.data.model.credit_cards.Card

/**
 * Returns a List in the source's iteration order, and an empty input gives an empty result.
 */
fun Collection<Card>.toCardEntities(): Collection<CardEntity> {
    return map { it.toCardEntity() }
}

/**
 * The entity's paymentServiceProvider field is non-null, so a null value becomes an empty string,
 * and isDefaultCard is renamed to defaultCard.
 */
fun Card.toCardEntity(): CardEntity {
    return CardEntity(
        id = id,
        cardNetwork = cardNetwork,
        cardholderName = cardholderName,
        expirationMonth = expirationMonth,
        expirationYear = expirationYear,
        panMasked = panMasked,
        defaultCard = isDefaultCard,
        active = active,
        name = name,
        alias = alias,
        verified = verified,
        unverifiedLimitAmount = unverifiedLimitAmount,
        unverifiedLimitAsset = unverifiedLimitAsset,
        isDalneTecTokenized = isDalneTecTokenized,
        isDalneTecActive = isDalneTecActive,
        paymentServiceProvider = paymentServiceProvider.orEmpty(),
    )
}

/**
 * A null panMasked or name is passed as an empty string, while the other nullable fields go
 * through unchanged.
 */
fun CardEntity.toCard(): Card {
    return Card(
        id = id,
        cardNetwork = cardNetwork,
        cardholderName = cardholderName,
        expirationMonth = expirationMonth,
        expirationYear = expirationYear,
        panMasked = panMasked.orEmpty(),
        isDefaultCard = defaultCard,
        unverifiedLimitAmount = unverifiedLimitAmount,
        unverifiedLimitAsset = unverifiedLimitAsset,
        isDalneTecActive = isDalneTecActive,
        isDalneTecTokenized = isDalneTecTokenized,
        paymentServiceProvider = paymentServiceProvider,
        active = active,
        name = name.orEmpty(),
        alias = alias,
        verified = verified,
    )
}

/**
 * Mirrors toCardEntities, keeping the iteration order.
 */
fun Collection<CardEntity>.toCards(): Collection<Card> {
    return map { it.toCard() }
}
