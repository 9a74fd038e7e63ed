/*
 * Exposes the nine views of the fragment_schedule_payment_config layout as typed final fields: the
 * date texts, the frequency container and header, the recurrence row, the weekly and monthly
 * cells, the nav bar and the next view. The inflate overloads produce the root view and hand it to
 * bind, which looks up every required child by id. A holder is returned only when every lookup
 * succeeds, so a caller never sees a partly filled binding. Fields are set once in the private
 * constructor and stay tied to the view tree they came from.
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

/** View binding for layout fragment_schedule_payment_config: the views its screen reads. */
public final class FragmentSchedulePaymentConfigBinding implements ViewBinding {
  /**
   * This same view is returned by getRoot and is what a fragment returns as its content.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView endDate;

  /**
   * Typed as a plain View, so callers get only View methods, such as visibility, without a cast.
   */
  @NonNull
  public final android.view.View frequencyContainer;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow frequencyHeader;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow makeRecurrent;

  /**
   * Shares its type with weeklyFrequency, so the compiler cannot catch the two being swapped in
   * the constructor call.
   */
  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell monthlyFrequency;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navBar;

  @NonNull
  public final android.view.View next;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell weeklyFrequency;

  @NonNull
  public final android.widget.TextView whenDate;

  /**
   * Parameter order must match the argument order in bind. Of the nine views, two pairs share a
   * type (the ActionRow pair and the ActionCell pair), so a swap inside a pair would compile and
   * silently cross the fields.
   */
  private FragmentSchedulePaymentConfigBinding(@NonNull View rootView, @NonNull android.widget.TextView endDate, @NonNull android.view.View frequencyContainer, @NonNull com.melletix.bluerocket.view.row.ActionRow frequencyHeader, @NonNull com.melletix.bluerocket.view.row.ActionRow makeRecurrent, @NonNull com.melletix.bluerocket.view.cells.ActionCell monthlyFrequency, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navBar, @NonNull android.view.View next, @NonNull com.melletix.bluerocket.view.cells.ActionCell weeklyFrequency, @NonNull android.widget.TextView whenDate) {
    this.rootView = rootView;
    this.endDate = endDate;
    this.frequencyContainer = frequencyContainer;
    this.frequencyHeader = frequencyHeader;
    this.makeRecurrent = makeRecurrent;
    this.monthlyFrequency = monthlyFrequency;
    this.navBar = navBar;
    this.next = next;
    this.weeklyFrequency = weeklyFrequency;
    this.whenDate = whenDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false, so nothing is attached and no parent layout
   * params apply.
   */
  @NonNull
  public static FragmentSchedulePaymentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the returned root is always the layout view; when attachToParent
   * is true, addView attaches it afterwards and needs a non-null parent.
   */
  @NonNull
  public static FragmentSchedulePaymentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_schedule_payment_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id first and breaks out of the labeled block on null. The code after the
   * block therefore runs only on failure and still knows which id failed.
   */
  @NonNull
  public static FragmentSchedulePaymentConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in alphabetical field order, so with both next and when_date missing, only
      // next is reported.
      id = R.id.end_date;
      android.widget.TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.frequency_container;
      android.view.View frequencyContainer = ViewBindings.findChildViewById(rootView, id);
      if (frequencyContainer == null) {
        break missingId;
      }

      id = R.id.frequency_header;
      com.melletix.bluerocket.view.row.ActionRow frequencyHeader = ViewBindings.findChildViewById(rootView, id);
      if (frequencyHeader == null) {
        break missingId;
      }

      id = R.id.make_recurrent;
      com.melletix.bluerocket.view.row.ActionRow makeRecurrent = ViewBindings.findChildViewById(rootView, id);
      if (makeRecurrent == null) {
        break missingId;
      }

      id = R.id.monthly_frequency;
      com.melletix.bluerocket.view.cells.ActionCell monthlyFrequency = ViewBindings.findChildViewById(rootView, id);
      if (monthlyFrequency == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.next;
      android.view.View next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.weekly_frequency;
      com.melletix.bluerocket.view.cells.ActionCell weeklyFrequency = ViewBindings.findChildViewById(rootView, id);
      if (weeklyFrequency == null) {
        break missingId;
      }

      id = R.id.when_date;
      android.widget.TextView whenDate = ViewBindings.findChildViewById(rootView, id);
      if (whenDate == null) {
        break missingId;
      }

      return new FragmentSchedulePaymentConfigBinding(rootView, endDate, frequencyContainer, frequencyHeader, makeRecurrent, monthlyFrequency, navBar, next, weeklyFrequency, whenDate);
    }
    // getResourceName turns the int id into its full resource name, ending in id/ and the entry
    // name (for example id/when_date), so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
