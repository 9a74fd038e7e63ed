/*
 * Gives typed access to the app bar, tabs, pager, pay and remind buttons, balance text and status
 * views of the group detail layout, plus a nested binding for its loading section. Both inflate
 * overloads end in bind, which resolves every child in a fixed order and stops at the first one
 * missing. Only a fully resolved set reaches the private constructor, so every public field is
 * non-null for the life of the binding.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_group_detail: the views its screen reads. */
public final class FragmentGroupDetailBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. It is the view passed to bind, not a parent it was attached to.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  /**
   * Typed only as View, so callers reach it through View methods such as listeners and visibility,
   * and widget-specific calls need a cast.
   */
  @NonNull
  public final android.view.View fabAddExpense;

  @NonNull
  public final android.widget.TextView fabAddExpenseText;

  @NonNull
  public final android.widget.ImageView image;

  /**
   * A binding for the included loading section rather than a View, built from the view found under
   * the loading id.
   */
  @NonNull
  public final app.binding.LoadingBinding loading;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final androidx.viewpager.widget.ViewPager pager;

  @NonNull
  public final android.widget.Button payButton;

  @NonNull
  public final android.widget.Button remindButton;

  @NonNull
  public final android.view.View scrollAppBarContainer;

  @NonNull
  public final android.view.View settledUp;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabs;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.view.View underMaintenance;

  @NonNull
  public final android.widget.TextView userBalance;

  /**
   * Takes views that bind has already checked; the constructor itself does no checking.
   */
  private FragmentGroupDetailBinding(@NonNull View rootView, @NonNull com.google.android.material.appbar.AppBarLayout appBar, @NonNull android.view.View fabAddExpense, @NonNull android.widget.TextView fabAddExpenseText, @NonNull android.widget.ImageView image, @NonNull app.binding.LoadingBinding loading, @NonNull android.widget.TextView name, @NonNull androidx.viewpager.widget.ViewPager pager, @NonNull android.widget.Button payButton, @NonNull android.widget.Button remindButton, @NonNull android.view.View scrollAppBarContainer, @NonNull android.view.View settledUp, @NonNull com.google.android.material.tabs.TabLayout tabs, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull android.view.View underMaintenance, @NonNull android.widget.TextView userBalance) {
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
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout parameters. The caller adds the root to a
    // container later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false makes the inflater return the inflated root with
    // layout parameters suited to parent. Adding it afterwards keeps the result the root rather
    // than parent. A true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failed lookup. Each miss breaks out with id
    // still holding the id just tried, and the code after the block reports it.
    missingId: {
      id = R.id.app_bar;
      com.google.android.material.appbar.AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fab_add_expense;
      android.view.View fabAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (fabAddExpense == null) {
        break missingId;
      }

      id = R.id.fab_add_expense_text;
      android.widget.TextView fabAddExpenseText = ViewBindings.findChildViewById(rootView, id);
      if (fabAddExpenseText == null) {
        break missingId;
      }

      id = R.id.image;
      android.widget.ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading;
      // Looked up as a plain View first, so a missing include is reported like any other id before
      // the nested binding is built from it.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Any exception thrown while binding the nested loading layout leaves this method as is,
      // without passing through the missing-id report below.
      app.binding.LoadingBinding loading = app.binding.LoadingBinding.bind(loadingView);

      id = R.id.name;
      android.widget.TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pager;
      androidx.viewpager.widget.ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pay_button;
      android.widget.Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.remind_button;
      android.widget.Button remindButton = ViewBindings.findChildViewById(rootView, id);
      if (remindButton == null) {
        break missingId;
      }

      id = R.id.scroll_app_bar_container;
      android.view.View scrollAppBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollAppBarContainer == null) {
        break missingId;
      }

      id = R.id.settled_up;
      android.view.View settledUp = ViewBindings.findChildViewById(rootView, id);
      if (settledUp == null) {
        break missingId;
      }

      id = R.id.tabs;
      com.google.android.material.tabs.TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.under_maintenance;
      android.view.View underMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (underMaintenance == null) {
        break missingId;
      }

      id = R.id.user_balance;
      android.widget.TextView userBalance = ViewBindings.findChildViewById(rootView, id);
      if (userBalance == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The argument order must match the
      // constructor's parameter order, because several parameters share a type (View, TextView,
      // Button) and a swap would still compile.
      return new FragmentGroupDetailBinding(rootView, appBar, fabAddExpense, fabAddExpenseText, image, loading, name, pager, payButton, remindButton, scrollAppBarContainer, settledUp, tabs, toolbar, underMaintenance, userBalance);
    }
    // For example, if every view up to pager exists but pay_button does not, id holds
    // R.id.pay_button here and the message names its resource entry; later views are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
