/*
 * Turns the configurator's menu resource into the items shown by a BottomNavigation view. The
 * constructor inflates the menu, sets titles from each tab's string resource, then removes items
 * whose tab is hidden. attach later copies the remaining titles and icons into
 * BottomNavigationItems and hands them to the view; it must run before reset, which uses the
 * lateinit navigation.
 */
package bottomnav

import android.app.Activity
import android.content.Context
import android.view.Menu
import androidx.appcompat.widget.PopupMenu
import com.melletix.view.bottom_navigation.BottomNavigation
import com.melletix.view.bottom_navigation.BottomNavigationItem

class BottomNavigationController(activity: Activity, config: BottomNavigationAdapterConfigurator) {

    /**
     * The PopupMenu only supplies a Menu that inflate can fill; this class never shows it.
     */
    private val menu: Menu = PopupMenu(activity, activity.window.decorView).menu
    private val items = mutableListOf<BottomNavigationItem>()

    private lateinit var navigation: BottomNavigation

    init {
        // Inflation must come first, since both following steps look items up by id.
        activity.menuInflater.inflate(config.menuRes, menu)
        applyTitles(activity, config)
        removeHiddenItems(activity, config)
    }

    private fun removeHiddenItems(activity: Activity, config: BottomNavigationAdapterConfigurator) {
        config.tabs
            .filter { !it.isVisible }
            .forEach { menu.removeItem(it.itemId) }

        activity.invalidateOptionsMenu()
    }

    private fun applyTitles(activity: Context, config: BottomNavigationAdapterConfigurator) {
        // findItem returns null for ids absent from the menu, and those tabs are skipped.
        config.tabs.forEach { menu.findItem(it.itemId)?.title = activity.getString(it.textId) }
    }

    /**
     * Throws UninitializedPropertyAccessException if attach has not run yet.
     */
    fun reset() = navigation.resetState()

    fun attach(navigation: BottomNavigation, position: Int, listener: BottomNavigation.OnTabReselectListener) {
        this.navigation = navigation

        // Cleared so that a repeated attach rebuilds the list instead of appending to it.
        items.clear()

        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)

            val bottomNavigationItem = BottomNavigationItem(item.title.toString(), item.icon)
            items.add(bottomNavigationItem)
        }

        navigation.apply {
            // Old items are dropped before the new list and the selected position, an index after
            // hidden items were removed, are applied.
            clearItems()
            setItems(items, position, listener)
        }
    }
}
