/*
 * Owns one process-wide Room database, built lazily from the application context, and can wipe its
 * tables in the background.
 */
package app.data

import androidx.room.Room
import app.rx.subscribeQuietlyFlow
import com.melletix.data.room.AppDatabase
import io.reactivex.schedulers.Schedulers

object DatabaseHolder {

    val database by lazy {
        Room.databaseBuilder(
            app.bootstrap.AppHolder.application,
            AppDatabase::class.java,
            "verse-room-db"
        ).fallbackToDestructiveMigration().build()
    }

    /**
     * Runs on the IO scheduler because Room refuses clearAllTables on the main thread; returns
     * before tables are empty.
     */
    fun clearAsync() {
        io.reactivex.Maybe.fromCallable { database.clearAllTables() }
            .subscribeOn(Schedulers.io())
            .subscribeQuietlyFlow()
    }

}
