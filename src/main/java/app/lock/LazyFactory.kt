/*
 * Declares a factory for caches, maps, lazily initialized suppliers, mappers and predicates; how
 * initializers run and values are held is left to implementations.
 */
package app.lock

interface LazyFactory {

    fun <K, V> createCache(): ValueCache<K, V>
    
    fun <T> createLazyWithDefault(initializer: () -> T, defaultValue: T): CheckableSupplier<T>
    
    fun <T> createCheckableSupplier(initializer: () -> T): CheckableSupplier<T>
    
    fun <T> compute(initializer: () -> T): T
    
    fun <T> createSupplier(initializer: () -> T): Supplier<T>
    
    /**
     * The fallback takes a Boolean and onInitialized receives the computed value; when each is
     * called is up to the implementation.
     */
    fun <T> createCustomLazy(
        initializer: () -> T,
        fallback: (Boolean) -> T,
        onInitialized: (T) -> Unit,
    ): CheckableSupplier<T>
    
    fun <K, V> createPredicate(mapper: (K) -> V): Predicate<K, V>
    
    fun <K, V> createMap(): KeyValueCache<K, V>
    
    fun <K, V> createFunction(mapper: (K) -> V): ValueMapper<K, V>
}
