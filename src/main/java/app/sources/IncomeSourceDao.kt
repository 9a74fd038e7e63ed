/*
 * Declares access to income sources: listing them and mapping them to ids.
 */
package app.sources

import app.income2.SourceOfIncomeEntity

interface IncomeSourceDao {
    fun getSources(): List<SourceOfIncomeEntity>

    fun getIdsForSources(sources: List<SourceOfIncomeEntity>): List<Long>
}
