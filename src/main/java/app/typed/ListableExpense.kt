package app.typed

/**
 * A row of the group expenses list (an expense, a payment or a date header), ordered by when it
 * was created (seconds).
 */
interface ListableExpense : Typed {
    val createdAt: Long
}
