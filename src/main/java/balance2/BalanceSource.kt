package balance2

import app.balance2.BalanceEntity

/**
 * Local store of the user's balances (table `balance`), written by BalanceRepository.
 */
interface BalanceSource {
    /** Inserts or replaces the row and returns its row id. */
    fun computeValue(balance: BalanceEntity): Long
    fun getBalances(): List<BalanceEntity>
}
