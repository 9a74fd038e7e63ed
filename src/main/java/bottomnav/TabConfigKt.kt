/*
 * Converts a catalogue Tab into a TabConfigurator with the given visibility, keeping its id, title
 * and fragment.
 */
package bottomnav

import bottomnav.BottomNavigationAdapterConfigurator.TabConfigurator
import bottomnav.BottomNavigationTabs.Tab

internal fun createTabConfig(item: Tab, visible: Boolean): TabConfigurator = item.toTabConfig(visible)

private fun Tab.toTabConfig(visible: Boolean) = TabConfigurator(itemId, textId, visible, fragment)
