/*
 * Maps a CharSequence to its length, turning code text changes into counts.
 */
package app.pinreset

internal object TextLengthFunction : Function1<CharSequence, Int> {
    override fun invoke(text: CharSequence): Int {
        return text.length
    }
}
