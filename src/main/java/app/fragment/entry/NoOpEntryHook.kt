/*
 * Uses both interface defaults: never active, and binding an entry point does nothing.
 */
package app.fragment.entry

object NoOpEntryHook : FragmentEntryHook
