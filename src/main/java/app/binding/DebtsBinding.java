/*
 * Binds the debts screen's RelativeLayout root to typed references: a balance chart, an
 * empty-state text, a section title, two recycler lists and a swipe-to-refresh container. The only
 * entry point, bind, looks up each child by id in a fixed order. If all are found it builds an
 * immutable holder; otherwise it throws, naming the first absent view. getRoot returns the same
 * root object that was passed in.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.data_visualisation.balance_chart.BalanceChart;
import com.melletix.bluerocket.view.text.FeedbackText;
import com.melletix.bluerocket.view.title.Title;

public final class DebtsBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout rootView;

  public final BalanceChart balanceChart;

  public final FeedbackText emptyState;

  /**
   * Looked up under R.id.other_debts, while the RecyclerView otherDebts comes from
   * R.id.recycler_debts_other, so these field names do not mirror their ids.
   */
  public final Title otherDebtsTitle;

  public final RecyclerView loggedUserDebts;

  public final RecyclerView otherDebts;

  public final SwipeRefreshLayout swipeRefresh;

  private DebtsBinding(RelativeLayout rootView, BalanceChart balanceChart,
      FeedbackText emptyState, Title otherDebtsTitle, RecyclerView loggedUserDebts,
      RecyclerView otherDebts, SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.balanceChart = balanceChart;
    this.emptyState = emptyState;
    this.otherDebtsTitle = otherDebtsTitle;
    this.loggedUserDebts = loggedUserDebts;
    this.otherDebts = otherDebts;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a RelativeLayout holding all six ids. A child found with the wrong
   * class fails at its cast with ClassCastException, not with the NullPointerException below.
   */
  public static DebtsBinding bind(View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the id that failed. With
    // no balance_chart, for example, the block stops at once and the message names balance_chart,
    // even if later views are missing too.
    missingId: {
      id = R.id.balance_chart;
      BalanceChart balanceChart = (BalanceChart) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (balanceChart == null) {
        break missingId;
      }

      id = R.id.empty_state;
      FeedbackText emptyState = (FeedbackText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.other_debts;
      Title otherDebtsTitle = (Title) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (otherDebtsTitle == null) {
        break missingId;
      }

      id = R.id.recycler_debts_logged_user;
      RecyclerView loggedUserDebts = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loggedUserDebts == null) {
        break missingId;
      }

      id = R.id.recycler_debts_other;
      RecyclerView otherDebts = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (otherDebts == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new DebtsBinding((RelativeLayout) rootView, balanceChart, emptyState, otherDebtsTitle, loggedUserDebts, otherDebts, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
