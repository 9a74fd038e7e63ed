/*
 * Binds the event sales layout to five required views: a loading view, a NavBar2Level, a
 * RecyclerView, a Summariser and an InfoRow. inflate builds the tree and bind resolves the
 * children in declaration order. bind either constructs the binding or throws, naming the first
 * absent id.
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

/** View binding for layout fragment_event_sales: the views its screen reads. */
public final class FragmentEventSalesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A plain View here, while FragmentDocumentScanningBinding wraps the same id in a nested
   * binding; each binding searches only its own root, so the shared id does not clash.
   */
  @NonNull
  public final android.view.View loading;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  /**
   * Only the view is held; the binding puts nothing into it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView tickets;

  /**
   * Custom Summariser class; a different class under tickets_summariser fails the cast in bind.
   */
  @NonNull
  public final com.melletix.bluerocket.view.other.Summariser ticketsSummariser;

  @NonNull
  public final com.melletix.bluerocket.view.row.InfoRow totalValidatedRow;

  private FragmentEventSalesBinding(@NonNull View rootView, @NonNull android.view.View loading, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull androidx.recyclerview.widget.RecyclerView tickets, @NonNull com.melletix.bluerocket.view.other.Summariser ticketsSummariser, @NonNull com.melletix.bluerocket.view.row.InfoRow totalValidatedRow) {
    this.rootView = rootView;
    this.loading = loading;
    this.navbar = navbar;
    this.tickets = tickets;
    this.ticketsSummariser = ticketsSummariser;
    this.totalValidatedRow = totalValidatedRow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventSalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_event_sales, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventSalesBinding bind(@NonNull View rootView) {
    int id;
    // If tickets is missing, loading and navbar pass, id is left at R.id.tickets, and the last two
    // lookups never run.
    missingId: {
      id = R.id.loading;
      // Searches only below rootView and returns the first match.
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.tickets;
      androidx.recyclerview.widget.RecyclerView tickets = ViewBindings.findChildViewById(rootView, id);
      if (tickets == null) {
        break missingId;
      }

      id = R.id.tickets_summariser;
      com.melletix.bluerocket.view.other.Summariser ticketsSummariser = ViewBindings.findChildViewById(rootView, id);
      if (ticketsSummariser == null) {
        break missingId;
      }

      id = R.id.total_validated_row;
      com.melletix.bluerocket.view.row.InfoRow totalValidatedRow = ViewBindings.findChildViewById(rootView, id);
      if (totalValidatedRow == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new FragmentEventSalesBinding(rootView, loading, navbar, tickets, ticketsSummariser, totalValidatedRow);
    }
    // Converts the failing id into its "package:id/entry" name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
