package com.melletix.data.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.currency.CurrencyDao
import app.events.EventDaoImpl
import card.CardDaoImpl

/**
 * Hand-written stand-in for the code Room's annotation processor would generate for AppDatabase:
 * the schema, the open helper and the DAO instances. Room.databaseBuilder finds it by name.
 */
@Suppress("ClassName")
class AppDatabase_Impl : AppDatabase() {

    private val balanceSource by lazy { BalanceSourceImpl(this) }
    private val bankAccountDao by lazy { BankAccountDaoImpl(this) }
    private val bankSectionSyncer by lazy { BankSectionSyncerImpl(this) }
    private val cardDao by lazy { CardDaoImpl(this) }
    private val contactIdMapper by lazy { ContactIdMapperImpl(this) }
    private val cardSource by lazy { CountrySourceImpl(this) }
    private val currencyProvider by lazy { CurrencyDao(this) }
    private val statusStore by lazy { StatusStoreImpl(this) }
    private val eventStore by lazy { EventDaoImpl(this) }
    private val incomeSourceRepository by lazy { RelationshipDaoImpl(this) }
    private val profileDataSource by lazy { ProfileDataSourceImpl(this) }
    private val incomeSourceDao by lazy { IncomeSourceDaoImpl(this) }

    override fun balanceSource() = balanceSource
    override fun bankAccountDao() = bankAccountDao
    override fun bankSectionSyncer() = bankSectionSyncer
    override fun cardDao() = cardDao
    override fun contactIdMapper() = contactIdMapper
    override fun cardSource() = cardSource
    override fun currencyProvider() = currencyProvider
    override fun statusStore() = statusStore
    override fun eventStore() = eventStore
    override fun incomeSourceRepository() = incomeSourceRepository
    override fun profileDataSource() = profileDataSource
    override fun incomeSourceDao() = incomeSourceDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = object : SupportSQLiteOpenHelper.Callback(VERSION) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                SCHEMA.forEach { db.execSQL(it) }
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
                onCreate(db)
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                internalInitInvalidationTracker(db)
            }
        }
        val helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        return config.sqliteOpenHelperFactory.create(helperConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(), HashMap(), *TABLES)

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            db.beginTransaction()
            TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        private const val VERSION = 1

        val TABLES = arrayOf(
            "balance", "bank_account", "bank_section", "card", "contact", "country", "currency",
            "employment_status", "event", "relationship", "profile", "source_of_income"
        )

        private val SCHEMA = listOf(
            "CREATE TABLE IF NOT EXISTS `balance` (`id` INTEGER NOT NULL PRIMARY KEY, `balance` INTEGER NOT NULL, `asset` TEXT)",
            "CREATE TABLE IF NOT EXISTS `bank_account` (`id` INTEGER NOT NULL PRIMARY KEY, `default_bank_account` INTEGER NOT NULL, " +
                "`account_number_masked` TEXT, `active` INTEGER NOT NULL, `name` TEXT, `alias` TEXT, `type` INTEGER NOT NULL, " +
                "`beneficiary` TEXT, `currency` TEXT)",
            "CREATE TABLE IF NOT EXISTS `bank_section` (`type` INTEGER NOT NULL PRIMARY KEY, `title` TEXT)",
            "CREATE TABLE IF NOT EXISTS `card` (`id` TEXT NOT NULL PRIMARY KEY, `card_network` TEXT, `cardholder_name` TEXT, " +
                "`expiration_month` INTEGER NOT NULL, `expiration_year` INTEGER NOT NULL, `pan_masked` TEXT, `default` INTEGER NOT NULL, " +
                "`active` INTEGER NOT NULL, `name` TEXT, `alias` TEXT, `verified` INTEGER NOT NULL, `unverified_limit_amount` INTEGER NOT NULL, " +
                "`unverified_limit_asset` TEXT, `isDalneTecTokenized` INTEGER NOT NULL, `isDalneTecActive` INTEGER NOT NULL, " +
                "`paymentServiceProvider` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `contact` (`id` TEXT NOT NULL PRIMARY KEY, `name` TEXT, `destination` TEXT, `phone` TEXT, " +
                "`phone_name` TEXT, `email` TEXT, `is_in_addressbook` INTEGER NOT NULL, `picture_url` TEXT, `picture_thumbnail_url` TEXT, " +
                "`username` TEXT, `deeplink` TEXT, `badge` TEXT, `is_safe` INTEGER NOT NULL, `has_transacted_with_user_before` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `country` (`code` TEXT NOT NULL PRIMARY KEY, `name` TEXT, `alpha3` TEXT, `phone_code` TEXT)",
            "CREATE TABLE IF NOT EXISTS `currency` (`code` TEXT NOT NULL PRIMARY KEY, `symbol` TEXT, `name` TEXT)",
            "CREATE TABLE IF NOT EXISTS `employment_status` (`id` TEXT NOT NULL PRIMARY KEY, `name` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `event` (`id` TEXT NOT NULL PRIMARY KEY, `creation_timestamp` INTEGER NOT NULL, `timezone` TEXT, " +
                "`event_timestamp` INTEGER NOT NULL, `tickets_deadline_timestamp` INTEGER NOT NULL, `is_cancelled` INTEGER NOT NULL, " +
                "`cancel_timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `host_id` TEXT, `location` TEXT, " +
                "`latitude` REAL, `longitude` REAL, `is_limited` INTEGER NOT NULL, `ticket_limit` INTEGER NOT NULL, `is_public` INTEGER NOT NULL, " +
                "`is_participant_list_public` INTEGER NOT NULL, `can_join` INTEGER NOT NULL, `can_ignore` INTEGER NOT NULL, " +
                "`can_invite` INTEGER NOT NULL, `guests_can_invite` INTEGER NOT NULL, `ticket_price_amount` INTEGER NOT NULL, " +
                "`ticket_price_asset` TEXT, `mass_refunded` INTEGER NOT NULL, `num_invited` INTEGER NOT NULL, `num_joined` INTEGER NOT NULL, " +
                "`state` TEXT, `num_tickets` INTEGER NOT NULL, `magic_link` TEXT, `image_url` TEXT, `image_thumbnail_url` TEXT, " +
                "`can_mass_refund` INTEGER NOT NULL, `contact_info` TEXT, `can_remind_invited` INTEGER NOT NULL, `ticket_types` TEXT, " +
                "`purchased_tickets` TEXT, `event_type` TEXT, `is_fee_absorbed` INTEGER NOT NULL, `version` TEXT, " +
                "`fee_percentage` INTEGER NOT NULL, `is_max_tickets_per_person_limited` INTEGER NOT NULL, `max_tickets_per_person` INTEGER)",
            "CREATE TABLE IF NOT EXISTS `relationship` (`id` TEXT NOT NULL PRIMARY KEY, `name` TEXT)",
            "CREATE TABLE IF NOT EXISTS `profile` (`table_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `data` TEXT NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_profile_id` ON `profile` (`id`)",
            "CREATE TABLE IF NOT EXISTS `source_of_income` (`id` TEXT NOT NULL PRIMARY KEY, `name` TEXT)"
        )
    }
}
