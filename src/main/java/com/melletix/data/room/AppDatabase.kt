package com.melletix.data.room

import androidx.room.RoomDatabase
import app.bank.api.BankAccountDao
import app.bank.api.BankSectionSyncer
import app.cards.CardSource
import app.currency.CurrencyProvider
import app.events.EventStore
import app.incomesource.IncomeSourceRepository
import app.profiles.ProfileDataSource
import app.sources.IncomeSourceDao
import balance2.BalanceSource
import card.CardDao
import contact.ContactIdMapper
import status.StatusStore

/**
 * The app's local database ("verse-room-db", built by app.data.DatabaseHolder). No Room annotation
 * processor runs in this build, so its implementation, AppDatabase_Impl (the class Room's
 * databaseBuilder looks up), is written by hand, with DAOs over SupportSQLiteDatabase.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun balanceSource(): BalanceSource
    abstract fun bankAccountDao(): BankAccountDao
    abstract fun bankSectionSyncer(): BankSectionSyncer
    abstract fun cardDao(): CardDao
    abstract fun contactIdMapper(): ContactIdMapper
    abstract fun cardSource(): CardSource
    abstract fun currencyProvider(): CurrencyProvider
    abstract fun statusStore(): StatusStore
    abstract fun eventStore(): EventStore
    abstract fun incomeSourceRepository(): IncomeSourceRepository
    abstract fun profileDataSource(): ProfileDataSource
    abstract fun incomeSourceDao(): IncomeSourceDao
}
