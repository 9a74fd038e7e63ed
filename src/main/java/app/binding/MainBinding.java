/*
 * Declares the holder for a main screen built around a MotionLayout and a CoordinatorLayout. The
 * screen has a bottom navigation bar with a view pager, a fragment container, a label and a
 * floating action menu with three buttons. A data-binding subclass supplies the views by position
 * through the constructor, and they stay fixed for the binding's lifetime.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.github.clans.fab.FloatingActionButton;
import com.melletix.view.bottom_navigation.BottomNavigation;
import com.melletix.view.materialmenu.AccessibleFloatingActionMenu;

public abstract class MainBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigation bottomNavigation;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AccessibleFloatingActionMenu floatingActionMenu;

  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final TextView label;

  /**
   * Typed as a plain View, so any view class in the layout fits this slot, and type-specific
   * methods need a cast.
   */
  @NonNull
  public final View navigationBackground;

  @NonNull
  public final MotionLayout parentMotionLayout;

  @NonNull
  public final FloatingActionButton qrFab;

  @NonNull
  public final FloatingActionButton requestFab;

  @NonNull
  public final FloatingActionButton sendFab;

  @NonNull
  public final AHBottomNavigationViewPager viewPager;

  /**
   * qrFab, requestFab and sendFab share one type, so the argument order is the only thing tying
   * each field to its button.
   */
  protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigation bottomNavigation, CoordinatorLayout coordinatorLayout,
      AccessibleFloatingActionMenu floatingActionMenu, LinearLayout fragmentContainer,
      TextView label, View navigationBackground, MotionLayout parentMotionLayout,
      FloatingActionButton qrFab, FloatingActionButton requestFab, FloatingActionButton sendFab,
      AHBottomNavigationViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.coordinatorLayout = coordinatorLayout;
    this.floatingActionMenu = floatingActionMenu;
    this.fragmentContainer = fragmentContainer;
    this.label = label;
    this.navigationBackground = navigationBackground;
    this.parentMotionLayout = parentMotionLayout;
    this.qrFab = qrFab;
    this.requestFab = requestFab;
    this.sendFab = sendFab;
    this.viewPager = viewPager;
  }
}
