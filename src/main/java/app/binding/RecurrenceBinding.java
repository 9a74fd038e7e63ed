/*
 * Collects the nine required child views of a ConstraintLayout-rooted layout into public final
 * fields, among them two InputRow dates, two ActionCell frequency options, two ActionRow headers,
 * a NavBar2Level and a CTAButton. The static bind method fetches each id in sequence inside a
 * labeled block and breaks out at the first absent view. It then looks up that id's resource name
 * and throws it in a NullPointerException. If every view is present the root is cast and handed
 * with the views to the private constructor, so no field of a built binding is null.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.bluerocket.view.input.InputRow;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.row.ActionRow;

/**
 * A view binding. This class contains references to the views defined in a layout file.
 */
public final class RecurrenceBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it already typed as ConstraintLayout.
   */
  private final ConstraintLayout root;

  public final InputRow endDate;

  public final LinearLayout frequencyContainer;

  public final ActionRow frequencyHeader;

  public final ActionRow makeRecurrent;

  public final ActionCell monthlyFrequency;

  public final NavBar2Level navBar;

  public final CTAButton next;

  public final ActionCell weeklyFrequency;

  public final InputRow whenDate;

  /**
   * Stores the arguments as given; only bind calls it.
   */
  private RecurrenceBinding(ConstraintLayout root, InputRow endDate,
      LinearLayout frequencyContainer, ActionRow frequencyHeader, ActionRow makeRecurrent,
      ActionCell monthlyFrequency, NavBar2Level navBar, CTAButton next,
      ActionCell weeklyFrequency, InputRow whenDate) {
    this.root = root;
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
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecurrenceBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The first id checked is end_date; a layout missing both end_date and a later view reports
      // only end_date.
      id = R.id.end_date;
      InputRow endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.frequency_container;
      LinearLayout frequencyContainer = ViewBindings.findChildViewById(rootView, id);
      if (frequencyContainer == null) {
        break missingId;
      }

      id = R.id.frequency_header;
      ActionRow frequencyHeader = ViewBindings.findChildViewById(rootView, id);
      if (frequencyHeader == null) {
        break missingId;
      }

      id = R.id.make_recurrent;
      ActionRow makeRecurrent = ViewBindings.findChildViewById(rootView, id);
      if (makeRecurrent == null) {
        break missingId;
      }

      // Both frequency cells must exist; bind has no optional views, so any one missing rejects
      // the whole layout.
      id = R.id.monthly_frequency;
      ActionCell monthlyFrequency = ViewBindings.findChildViewById(rootView, id);
      if (monthlyFrequency == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.next;
      CTAButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.weekly_frequency;
      ActionCell weeklyFrequency = ViewBindings.findChildViewById(rootView, id);
      if (weeklyFrequency == null) {
        break missingId;
      }

      id = R.id.when_date;
      InputRow whenDate = ViewBindings.findChildViewById(rootView, id);
      if (whenDate == null) {
        break missingId;
      }

      // The root cast is the last step and throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new RecurrenceBinding((ConstraintLayout) rootView, endDate, frequencyContainer,
          frequencyHeader, makeRecurrent, monthlyFrequency, navBar, next, weeklyFrequency, whenDate);
    }
    // For example, an absent when_date row yields com.melletix:id/when_date.
    String missingId = rootView.getResources().getResourceName(id);
    // Every path through bind ends in either this throw or the return above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
