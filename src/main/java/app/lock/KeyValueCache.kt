package app.lock

/**
 * A map LazyFactory.createMap hands out, keyed entries that stay until removed.
 */
interface KeyValueCache<K, V> : MutableMap<K, V>
