/*
 * Binds a ticket selector row: a LinearLayout holding an info row, a quantity selector button and
 * a divider. inflate builds the row from its layout resource, adds it to a parent when asked, and
 * passes it to bind. bind finds the three children by id in order and throws a
 * NullPointerException naming the first id missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.row.InfoRow;
import com.melletix.bluerocket.view.selectors.QuantitySelectorButton;

public final class TicketSelectorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InfoRow info;

  @NonNull
  public final QuantitySelectorButton selector;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View ticketSelectorDivider;

  private TicketSelectorRowBinding(@NonNull LinearLayout rootView, @NonNull InfoRow info,
      @NonNull QuantitySelectorButton selector, @NonNull View ticketSelectorDivider) {
    this.rootView = rootView;
    this.info = info;
    this.selector = selector;
    this.ticketSelectorDivider = ticketSelectorDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketSelectorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row rather than the parent, which bind
    // needs; parent only supplies layout params at this point.
    View root = inflater.inflate(R.layout.row_ticket_selector, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketSelectorRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.info;
      // Each lookup searches the subtrees under the root, and each null check breaks to the error
      // path with id naming the missing view.
      InfoRow info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.selector;
      QuantitySelectorButton selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.ticket_selector_divider;
      View ticketSelectorDivider = ViewBindings.findChildViewById(rootView, id);
      if (ticketSelectorDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast is reached only after all three views are found.
      return new TicketSelectorRowBinding((LinearLayout) rootView, info, selector,
          ticketSelectorDivider);
    }
    // For example, a row missing its divider passes two lookups and then reports a name ending in
    // id/ticket_selector_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
