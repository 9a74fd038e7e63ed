/*
 * A null-safe greater-than: null on either side gives false.
 */
package digest

infix fun Int?.isGreaterThan(other: Int?): Boolean {
    return this != null && other != null && this > other
}
