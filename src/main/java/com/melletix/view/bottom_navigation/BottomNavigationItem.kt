package com.melletix.view.bottom_navigation

import android.graphics.drawable.Drawable

/** One tab of [BottomNavigation]: its title and icon. */
class BottomNavigationItem(val title: String, val drawable: Drawable?)
