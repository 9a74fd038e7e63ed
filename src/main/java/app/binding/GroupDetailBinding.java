/*
 * Binds the group detail screen's layout by looking up fifteen required views and one included
 * loading layout beneath a root CoordinatorLayout, then holds them as public final fields. bind is
 * the only way to build an instance. It tries each id in a fixed order and stops at the first one
 * it cannot find, reporting that id by its resource name in a NullPointerException. The loading
 * view is wrapped in its own LoadingBinding, so failures inside that nested layout surface from
 * LoadingBinding.bind instead.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melletix.R;
import com.melletix.view.NonSwipeableViewPager;
import com.melletix.view.StatusView;

public final class GroupDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout fabAddExpense;

  @NonNull
  public final TextView fabAddExpenseText;

  @NonNull
  public final ImageView image;

  /**
   * Holds a nested binding rather than a view; the included layout's children are reached through
   * it.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final TextView name;

  @NonNull
  public final NonSwipeableViewPager pager;

  @NonNull
  public final Button payButton;

  @NonNull
  public final Button remindButton;

  @NonNull
  public final LinearLayout scrollAppBarContainer;

  @NonNull
  public final TextView settledUp;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final StatusView underMaintenance;

  @NonNull
  public final TextView userBalance;

  /**
   * Private, so instances only come from bind, which passes a view for every argument only after
   * each lookup has returned non-null.
   */
  private GroupDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout fabAddExpense, @NonNull TextView fabAddExpenseText,
      @NonNull ImageView image, @NonNull LoadingBinding loading, @NonNull TextView name,
      @NonNull NonSwipeableViewPager pager, @NonNull Button payButton,
      @NonNull Button remindButton, @NonNull LinearLayout scrollAppBarContainer,
      @NonNull TextView settledUp, @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
      @NonNull StatusView underMaintenance, @NonNull TextView userBalance) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fabAddExpense = fabAddExpense;
    this.fabAddExpenseText = fabAddExpenseText;
    this.image = image;
    this.loading = loading;
    this.name = name;
    this.pager = pager;
    this.payButton = payButton;
    this.remindButton = remindButton;
    this.scrollAppBarContainer = scrollAppBarContainer;
    this.settledUp = settledUp;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.underMaintenance = underMaintenance;
    this.userBalance = userBalance;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same object that was passed to bind, already cast to CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static GroupDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error path below.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the views beneath rootView. Its result is cast to the declared
      // type, so a view of another class carrying this id throws ClassCastException instead of
      // yielding null.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fab_add_expense;
      LinearLayout fabAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (fabAddExpense == null) {
        break missingId;
      }

      id = R.id.fab_add_expense_text;
      TextView fabAddExpenseText = ViewBindings.findChildViewById(rootView, id);
      if (fabAddExpenseText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Only the presence of the loading view is checked above. LoadingBinding.bind then checks
      // that layout's own children and may throw its own error after app_bar through image have
      // passed, but before name and the later ids are tried.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pager;
      NonSwipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pay_button;
      Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.remind_button;
      Button remindButton = ViewBindings.findChildViewById(rootView, id);
      if (remindButton == null) {
        break missingId;
      }

      id = R.id.scroll_app_bar_container;
      LinearLayout scrollAppBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollAppBarContainer == null) {
        break missingId;
      }

      id = R.id.settled_up;
      TextView settledUp = ViewBindings.findChildViewById(rootView, id);
      if (settledUp == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.under_maintenance;
      StatusView underMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (underMaintenance == null) {
        break missingId;
      }

      id = R.id.user_balance;
      TextView userBalance = ViewBindings.findChildViewById(rootView, id);
      if (userBalance == null) {
        break missingId;
      }

      // rootView is cast only after every lookup succeeds, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException.
      return new GroupDetailBinding((CoordinatorLayout) rootView, appBar, fabAddExpense,
          fabAddExpenseText, image, binding_loading, name, pager, payButton, remindButton,
          scrollAppBarContainer, settledUp, tabs, toolbar, underMaintenance, userBalance);
    }
    // Resources.getResourceName turns the int id into a readable name in package:type/entry form,
    // and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; if both tabs and toolbar are absent,
    // the message names tabs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
