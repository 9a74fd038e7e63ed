package app.currency3

import com.melletix.data.model.currency.Currency

/**
 * Converts [Currency] to [CurrencyEntity]
 */
fun Currency.toEntity(): CurrencyEntity {
    return CurrencyEntity(code = this.code,
            symbol = symbol,
            name = name)
}

/**
 * Converts [CurrencyEntity] to [Currency]
 */
fun CurrencyEntity.toCurrency(): Currency {
    // The arguments are by position and depend on Currency's constructor taking code, symbol, name
    // in that order.
    return Currency(code,
            symbol,
            name)
}

/**
 * Converts [Collection] of [Currency] to a [Collection] of [CurrencyEntity]
 */
fun Collection<Currency>.toEntities(): Collection<CurrencyEntity> {
    // map returns a List, so order and duplicates are kept, and an empty input gives an empty
    // result.
    return this.map { it.toEntity() }
}

/**
 * Converts [Collection] of [CurrencyEntity] to a [Collection] of [Currency]
 */
fun Collection<CurrencyEntity>.toCurrencies(): Collection<Currency> {
    return this.map { it.toCurrency() }
}
