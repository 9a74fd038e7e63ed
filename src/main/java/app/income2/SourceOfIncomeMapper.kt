/*
 * Converts between SourceOfIncome and SourceOfIncomeEntity, one item or a whole collection at a
 * time. Because toEntity runs id through orEmpty(), any null id becomes an empty string, and the
 * reverse mapping keeps that empty string.
 */
package app.income2

import com.melletix.data.model.profile_settings.SourceOfIncome

fun SourceOfIncome.toEntity(): SourceOfIncomeEntity =
    SourceOfIncomeEntity(
        id = id.orEmpty(),
        name = name
    )

fun SourceOfIncomeEntity.toSourceOfIncome(): SourceOfIncome =
    SourceOfIncome(
        id = id,
        name = name
    )

fun Collection<SourceOfIncome>.toEntities(): Collection<SourceOfIncomeEntity> =
    map { it.toEntity() }

fun Collection<SourceOfIncomeEntity>.toSourceOfIncomes(): Collection<SourceOfIncome> =
    map { it.toSourceOfIncome() }
