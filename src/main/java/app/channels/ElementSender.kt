/*
 * Non-suspending send contract whose outcome is returned as an untyped result.
 */
package app.channels

interface ElementSender<in E> {
    fun trySend(element: E): Any
}
