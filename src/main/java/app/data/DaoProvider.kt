/*
 * Exposes each data-access object and source of the shared Room database as a property. Every
 * getter reads DatabaseHolder.database, so the first read of any property builds the database, and
 * each later read asks that database again instead of keeping a copy here.
 */
package app.data

class DaoProvider {
    val balanceSource get() = DatabaseHolder.database.balanceSource()
    val bankAccountDao get() = DatabaseHolder.database.bankAccountDao()
    val bankSectionSyncer get() = DatabaseHolder.database.bankSectionSyncer()
    val cardDao get() = DatabaseHolder.database.cardDao()
    val contactIdMapper get() = DatabaseHolder.database.contactIdMapper()
    val cardSource get() = DatabaseHolder.database.cardSource()
    val currencyProvider get() = DatabaseHolder.database.currencyProvider()
    val statusStore get() = DatabaseHolder.database.statusStore()
    val eventStore get() = DatabaseHolder.database.eventStore()
    val incomeSourceRepository get() = DatabaseHolder.database.incomeSourceRepository()
    val profileDataSource get() = DatabaseHolder.database.profileDataSource()
    val incomeSourceDao get() = DatabaseHolder.database.incomeSourceDao()
}
