package app.paging

/**
 * What a home tab page hears from the bottom bar: it was selected, left, or tapped again while
 * shown.
 */
interface FragmentVisibilityCallbacks {

    fun onTabSelected() {}

    fun onTabUnselected() {}

    fun onTabReselected() {}
}
