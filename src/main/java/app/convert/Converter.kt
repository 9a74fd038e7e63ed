package app.convert

/**
 * Generic converter interface for type conversion.
 * Converts between two types in both directions.
 */
interface Converter<T, R> {
    
    /**
     * Encodes value from type T to type R.
     * 
     * @param value Input value
     * @return Converted value
     */
    fun encode(value: T): R
    
    /**
     * Decodes value from type R to type T.
     * 
     * @param value Input value
     * @return Converted value
     */
    fun decode(value: R): T
}
