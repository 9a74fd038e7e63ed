package com.melletix.presentation.support

/**
 * What a support request is about; HelpOptionsFragment and SupportPresenter pick their help
 * options by it.
 */
enum class SupportTicketType {
    OTHER,
    PROMOCODE,
    TRANSACTION,
    VERSE_CARD,
}
