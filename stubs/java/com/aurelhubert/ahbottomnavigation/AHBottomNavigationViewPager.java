// Stand-in for AHBottomNavigation's pager (com.aurelhubert:ahbottomnavigation is not served by
// Maven Central). Written from this app's calls: a ViewPager whose pages change only through the
// bottom bar, not by swiping.
package com.aurelhubert.ahbottomnavigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AHBottomNavigationViewPager extends ViewPager {

    public AHBottomNavigationViewPager(Context context) {
        super(context);
    }

    public AHBottomNavigationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
