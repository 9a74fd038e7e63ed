/*
 * Holds the six required child views of a ConstraintLayout-rooted layout: a RecyclerView, a
 * Summariser, a CaptionRow, a NavBar2Level, a ProgressBar and a FrameLayout. The static bind
 * method checks each id in a fixed order and throws a NullPointerException with the resource name
 * of the first one lacking a view. Otherwise it builds the binding through the private
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.other.Summariser;
import com.melletix.bluerocket.view.row.CaptionRow;

/**
 * A view binding. This class contains references to the views defined in a layout file.
 */
public final class TicketsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout and returned by getRoot.
   */
  private final ConstraintLayout root;

  public final ProgressBar loading;

  public final FrameLayout loadingLayout;

  public final NavBar2Level navbar;

  public final RecyclerView tickets;

  public final Summariser ticketsSummariser;

  public final CaptionRow totalValidatedRow;

  /**
   * Only bind calls this, after confirming that each argument is non-null.
   */
  private TicketsBinding(ConstraintLayout root, ProgressBar loading, FrameLayout loadingLayout,
      NavBar2Level navbar, RecyclerView tickets, Summariser ticketsSummariser,
      CaptionRow totalValidatedRow) {
    this.root = root;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.navbar = navbar;
    this.tickets = tickets;
    this.ticketsSummariser = ticketsSummariser;
    this.totalValidatedRow = totalValidatedRow;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TicketsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The lookup order fixes the reported id: with both loading and tickets missing, the error
      // names loading.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      // The RecyclerView is only located here; no adapter or layout manager is set by this
      // binding.
      id = R.id.tickets;
      RecyclerView tickets = ViewBindings.findChildViewById(rootView, id);
      if (tickets == null) {
        break missingId;
      }

      id = R.id.tickets_summariser;
      Summariser ticketsSummariser = ViewBindings.findChildViewById(rootView, id);
      if (ticketsSummariser == null) {
        break missingId;
      }

      id = R.id.total_validated_row;
      CaptionRow totalValidatedRow = ViewBindings.findChildViewById(rootView, id);
      if (totalValidatedRow == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException after all
      // six views were found.
      return new TicketsBinding((ConstraintLayout) rootView, loading, loadingLayout, navbar, tickets,
          ticketsSummariser, totalValidatedRow);
    }
    // The name includes package and type, for example com.melletix:id/tickets_summariser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
