// Stand-in for AHBottomNavigation's item (com.aurelhubert:ahbottomnavigation is not served by Maven
// Central). Written from this app's calls: a tab's title and icon.
package com.aurelhubert.ahbottomnavigation;

import android.graphics.drawable.Drawable;

public class AHBottomNavigationItem {

    private final String title;
    private final Drawable drawable;

    public AHBottomNavigationItem(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
