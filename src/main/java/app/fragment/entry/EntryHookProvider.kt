/*
 * Always returns NoOpEntryHook, so every caller gets the inactive hook.
 */
package app.fragment.entry

fun getInstance(): FragmentEntryHook {
    return NoOpEntryHook
}
