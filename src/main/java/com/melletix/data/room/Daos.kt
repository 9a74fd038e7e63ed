/*
 * Gives the app's Room database hand-written classes for the balance, bank, contact, country,
 * status, relationship, income-source and profile tables. Reads pass SQL and its arguments to
 * rows, and readAll maps each cursor row through a lambda. Writes go through upsert, which inserts
 * every ContentValues built by values with replace-on-conflict in one transaction and returns the
 * row ids in input order. Each write path calls assertNotMainThread before it opens the writable
 * database. BankSectionSyncerImpl links sections to accounts by running one account query per
 * section, matched on the type column.
 */
package com.melletix.data.room

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import app.balance2.BalanceEntity
import app.bank.api.BankAccountDao
import app.bank.api.BankSectionSyncer
import app.cards.CardSource
import app.contact.ContactEntity
import app.country.model.CountryEntity
import app.income2.SourceOfIncomeEntity
import app.incomesource.IncomeSourceRepository
import app.profile.employment.EmploymentStatusEntity
import app.profiles.ProfileDataSource
import app.sources.IncomeSourceDao
import balance2.BalanceSource
import bank2.BankAccountEntity
import bank2.BankSectionEntity
import bank2.BankSectionWithAccounts
import com.google.gson.Gson
import contact.ContactIdMapper
import profileentity.ProfileEntity
import relationship.NatureOfRelationshipEntity
import status.StatusStore

/*
 * Hand-written DAOs of AppDatabase (what Room would generate from @Dao interfaces). Every value
 * goes to SQLite as a bound parameter (ContentValues or query arguments).
 */

private fun RoomDatabase.rows(sql: String, vararg args: Any?): Cursor = query(SimpleSQLiteQuery(sql, args))

/**
 * The use block closes the cursor even when read throws. The cursor's row count only sizes the
 * list, and an empty result gives an empty list.
 */
private fun <T> Cursor.readAll(read: Cursor.() -> T): MutableList<T> = use {
    val list = ArrayList<T>(count)
    while (moveToNext()) list.add(read())
    list
}

/**
 * A SQL NULL comes back as null rather than a string. A column missing from the result throws from
 * getColumnIndexOrThrow instead of reading a wrong index.
 */
private fun Cursor.str(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }
private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))
/**
 * Any non-zero value counts as true, which reads back the 1 or 0 that values stores for a Boolean.
 */
private fun Cursor.bool(column: String): Boolean = int(column) != 0

/** INSERT OR REPLACE of each row in one transaction; returns the row ids. */
private fun RoomDatabase.upsert(table: String, rows: List<ContentValues>): MutableList<Long> {
    // This check runs before the transaction opens, so a call from the main thread writes nothing.
    assertNotMainThread()
    val db = openHelper.writableDatabase
    db.beginTransaction()
    try {
        // The ids keep the order of rows. An empty list commits an empty transaction and returns
        // an empty list.
        val ids = rows.mapTo(ArrayList()) { db.insert(table, SQLiteDatabase.CONFLICT_REPLACE, it) }
        // Success is marked only after every insert returns. If any insert throws, endTransaction
        // in finally rolls back all rows of the batch.
        db.setTransactionSuccessful()
        return ids
    } finally {
        db.endTransaction()
    }
}

/**
 * Each pair becomes one column. A Boolean is stored as 1 or 0, and a type outside the listed ones
 * is stored as its toString text.
 */
private fun values(vararg pairs: Pair<String, Any?>) = ContentValues().apply {
    pairs.forEach { (k, v) ->
        when (v) {
            // putNull writes SQL NULL, so str later reads the column back as null.
            null -> putNull(k)
            is String -> put(k, v)
            is Boolean -> put(k, if (v) 1 else 0)
            is Int -> put(k, v)
            is Long -> put(k, v)
            is Double -> put(k, v)
            else -> put(k, v.toString())
        }
    }
}

class BalanceSourceImpl(private val db: RoomDatabase) : BalanceSource {
    /**
     * A single-row upsert, so [0] is the id of this balance row.
     */
    override fun computeValue(balance: BalanceEntity): Long =
        db.upsert("balance", listOf(values("id" to balance.id, "balance" to balance.balance, "asset" to balance.asset)))[0]

    override fun getBalances(): List<BalanceEntity> =
        db.rows("SELECT * FROM balance").readAll { BalanceEntity(int("id"), long("balance"), str("asset")) }
}

/**
 * These column names must match the ones Cursor.bankAccount reads, or a read throws on the missing
 * column.
 */
private fun BankAccountEntity.toValues() = values(
    "id" to id, "default_bank_account" to defaultBankAccount, "account_number_masked" to accountNumberMasked,
    "active" to active, "name" to name, "alias" to alias, "type" to type, "beneficiary" to beneficiary, "currency" to currency
)

/**
 * The arguments are positional and follow the order of BankAccountEntity's constructor.
 */
private fun Cursor.bankAccount() = BankAccountEntity(
    long("id"), bool("default_bank_account"), str("account_number_masked"), bool("active"), str("name"),
    str("alias"), int("type"), str("beneficiary"), str("currency")
)

class BankAccountDaoImpl(private val db: RoomDatabase) : BankAccountDao {
    // COUNT(*) returns one row even on an empty table. The moveToFirst fallback to 0 only covers a
    // cursor with no row.
    override fun bankAccountsCount(): Int = db.rows("SELECT COUNT(*) FROM bank_account").use { if (it.moveToFirst()) it.getInt(0) else 0 }

    // firstOrNull gives null when no row has this id.
    override fun bankAccount(bankAccountId: Long): BankAccountEntity? =
        db.rows("SELECT * FROM bank_account WHERE id = ?", bankAccountId).readAll { bankAccount() }.firstOrNull()

    override fun insertBankAccounts(bankAccounts: List<BankAccountEntity>): List<Long> =
        db.upsert("bank_account", bankAccounts.map { it.toValues() })

    // This only updates an existing row and never inserts one. It returns the number of rows
    // changed, which is 0 when the id is absent.
    override fun saveBankAccount(bankAccount: BankAccountEntity): Int {
        db.assertNotMainThread()
        return db.openHelper.writableDatabase.update(
            "bank_account", SQLiteDatabase.CONFLICT_REPLACE, bankAccount.toValues(), "id = ?", arrayOf(bankAccount.id)
        )
    }

    // A null where clause deletes every row. The result is the number of rows deleted.
    override fun deleteBankAccounts(): Int {
        db.assertNotMainThread()
        return db.openHelper.writableDatabase.delete("bank_account", null, null)
    }
}

/** A section holds the accounts of its type. */
class BankSectionSyncerImpl(private val db: RoomDatabase) : BankSectionSyncer() {
    /**
     * Sections come in ascending type order. Each section costs one more query, so n sections run
     * n+1 queries.
     */
    override fun banks(): List<BankSectionWithAccounts> =
        db.rows("SELECT * FROM bank_section ORDER BY type").readAll { BankSectionEntity(int("type"), str("title")) }.map { section ->
            val accounts = db.rows("SELECT * FROM bank_account WHERE type = ?", section.type).readAll { bankAccount() }
            // The third list is the active subset. For example, a type-2 section with one active
            // and one inactive account yields lists of 2 and 1.
            BankSectionWithAccounts(section, accounts, accounts.filter { it.active })
        }

    override fun saveBankAccounts(bankAccounts: List<BankAccountEntity>) {
        db.upsert("bank_account", bankAccounts.map { it.toValues() })
    }

    override fun saveBankSection(bankSection: BankSectionEntity) {
        db.upsert("bank_section", listOf(values("type" to bankSection.type, "title" to bankSection.title)))
    }
}

class ContactIdMapperImpl(private val db: RoomDatabase) : ContactIdMapper {
    private fun ContactEntity.toValues() = values(
        "id" to id, "name" to name, "destination" to destination, "phone" to phone, "phone_name" to phoneName,
        "email" to email, "is_in_addressbook" to inAddressBook, "picture_url" to pictureUrl,
        "picture_thumbnail_url" to thumbnailUrl, "username" to userName, "deeplink" to deeplink, "badge" to badge,
        "is_safe" to isSafe, "has_transacted_with_user_before" to hasTransactedWithUserBefore
    )

    /**
     * A single-row upsert, so [0] is this contact's row id.
     */
    override fun toContactId(contactEntity: ContactEntity): Long = db.upsert("contact", listOf(contactEntity.toValues()))[0]

    override fun toContactIds(contactEntities: List<ContactEntity>): List<Long> = db.upsert("contact", contactEntities.map { it.toValues() })
}

/** The country cache (CardSource is the name the tree gives it). */
class CountrySourceImpl(private val db: RoomDatabase) : CardSource {
    /**
     * This is the same row-count pattern as bankAccountsCount.
     */
    override fun count(): Int = db.rows("SELECT COUNT(*) FROM country").use { if (it.moveToFirst()) it.getInt(0) else 0 }

    /**
     * A null code becomes an empty string through orEmpty, while a null name, alpha3 or phone code
     * stays null.
     */
    override fun cards(): MutableList<CountryEntity> =
        db.rows("SELECT * FROM country ORDER BY name").readAll { CountryEntity(str("name"), str("code").orEmpty(), str("alpha3"), str("phone_code")) }

    override fun cardIds(cards: MutableList<CountryEntity>): MutableList<Long> =
        db.upsert("country", cards.map { values("code" to it.code, "name" to it.name, "alpha3" to it.alpha3, "phone_code" to it.phoneCode) })
}

class StatusStoreImpl(private val db: RoomDatabase) : StatusStore {
    /**
     * Null id or name columns become empty strings, so the entity never holds null.
     */
    override fun getStatuses(): List<EmploymentStatusEntity> =
        db.rows("SELECT * FROM employment_status").readAll { EmploymentStatusEntity(str("id").orEmpty(), str("name").orEmpty()) }

    override fun getStatusIds(statuses: List<EmploymentStatusEntity>): List<Long> =
        db.upsert("employment_status", statuses.map { values("id" to it.id, "name" to it.name) })

    override fun getStatus(statusId: String): EmploymentStatusEntity? =
        db.rows("SELECT * FROM employment_status WHERE id = ?", statusId)
            .readAll { EmploymentStatusEntity(str("id").orEmpty(), str("name").orEmpty()) }.firstOrNull()
}

/** Natures of relationship (IncomeSourceRepository is the name the tree gives this DAO). */
class RelationshipDaoImpl(private val db: RoomDatabase) : IncomeSourceRepository {
    override fun insertSources(sources: List<NatureOfRelationshipEntity>): List<Long> =
        db.upsert("relationship", sources.map { values("id" to it.id, "name" to it.name) })

    override fun getAllSources(): List<NatureOfRelationshipEntity> =
        db.rows("SELECT * FROM relationship").readAll { NatureOfRelationshipEntity(str("id").orEmpty(), str("name")) }
}

class IncomeSourceDaoImpl(private val db: RoomDatabase) : IncomeSourceDao {
    override fun getSources(): List<SourceOfIncomeEntity> =
        db.rows("SELECT * FROM source_of_income").readAll { SourceOfIncomeEntity(str("id").orEmpty(), str("name")) }

    override fun getIdsForSources(sources: List<SourceOfIncomeEntity>): List<Long> =
        db.upsert("source_of_income", sources.map { values("id" to it.id, "name" to it.name) })
}

/** The profile row keeps the entity as JSON; its id column is unique, so a save replaces it. */
class ProfileDataSourceImpl(private val db: RoomDatabase) : ProfileDataSource {
    /**
     * One Gson instance serialises on save and parses on read, so both directions share its
     * settings.
     */
    private val gson = Gson()

    override fun getProfiles(): List<ProfileEntity> =
        db.rows("SELECT * FROM profile ORDER BY table_id").readAll { gson.fromJson(str("data"), ProfileEntity::class.java) }

    /** Inserts or replaces the profile and returns its row id. */
    override fun getBalance(profile: ProfileEntity): Long =
        db.upsert("profile", listOf(values("id" to profile.id, "data" to gson.toJson(profile))))[0]
}
