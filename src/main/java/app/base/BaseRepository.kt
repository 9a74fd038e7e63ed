package app.base

/**
 * The common base of the data repositories; it holds nothing of its own.
 */
abstract class BaseRepository
