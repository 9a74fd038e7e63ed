/*
 * Converts between the Balance model and BalanceEntity in both directions, copying id, balance and
 * asset unchanged.
 */
package app.balance2

import com.melletix.data.model.balance.Balance

fun Balance.toBalanceEntity(): BalanceEntity =
    BalanceEntity(
        id = id,
        balance = balance,
        asset = asset
    )

fun BalanceEntity.toBalance(): Balance =
    Balance(
        id,
        balance,
        asset
    )
