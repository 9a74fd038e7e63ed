/*
 * Converts bank accounts between BankAccount and BankAccountEntity in both directions, either
 * singly or as collections. Each collection form maps every element through the single-item
 * function and keeps the iteration order.
 */
package bank2

import com.melletix.data.model.bank_accounts.BankAccount

fun Collection<BankAccount>.toEntities(): Collection<BankAccountEntity> = map(BankAccount::toEntity)

fun BankAccount.toEntity(): BankAccountEntity {
    return BankAccountEntity(
        id = id,
        defaultBankAccount = isDefaultBankAccount,
        accountNumberMasked = accountNumberMasked,
        active = isActive,
        name = name,
        alias = alias,
        type = bankAccountType,
        beneficiary = beneficiary,
        currency = currency
    )
}

/**
 * Arguments are positional, so their order must follow BankAccount's constructor parameter order.
 */
fun BankAccountEntity.toBankAccount(): BankAccount {
    return BankAccount(
        id,
        defaultBankAccount,
        accountNumberMasked,
        active,
        name,
        alias,
        type,
        beneficiary,
        currency
    )
}

fun Collection<BankAccountEntity>.toBankAccounts(): Collection<BankAccount> = map(BankAccountEntity::toBankAccount)
