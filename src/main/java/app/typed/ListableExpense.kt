package app.typed

/**
 * A row of a group's expense list: an expense, a payment or a date header, ordered by when it was
 * created.
 */
interface ListableExpense : Typed {

    val createdAt: Long
}
