/*
 * Gives typed access to the navigation bar and balance chart of one inflated layout. Both inflate
 * overloads build the view tree and pass it to bind, which looks up each required child and
 * constructs the binding only when every lookup succeeds.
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

/** View binding for layout fragment_group_balance_chart_full: the views its screen reads. */
public final class FragmentGroupBalanceChartFullBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navBar;

  @NonNull
  public final com.melletix.bluerocket.view.data_visualisation.balance_chart.BalanceChart balanceChart;

  private FragmentGroupBalanceChartFullBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navBar, @NonNull com.melletix.bluerocket.view.data_visualisation.balance_chart.BalanceChart balanceChart) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.balanceChart = balanceChart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBalanceChartFullBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBalanceChartFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but attaching by hand returns the layout's own root, with layout
    // parameters from parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_group_balance_chart_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBalanceChartFullBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, on a miss, it still names the view that was not
      // found.
      id = R.id.nav_bar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.balance_chart;
      com.melletix.bluerocket.view.data_visualisation.balance_chart.BalanceChart balanceChart = ViewBindings.findChildViewById(rootView, id);
      if (balanceChart == null) {
        break missingId;
      }

      return new FragmentGroupBalanceChartFullBinding(rootView, navBar, balanceChart);
    }
    // Turns the missing id into its resource name, so a layout without balance_chart fails with a
    // message naming that entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
