/*
 * Wraps the card-fee row layout in a binding: inflate creates the row view, and bind locates four
 * required children under it. The resulting object exposes those children as final fields, and
 * getRoot returns the CardView root. bind checks the children in a fixed order and stops at the
 * first one that is absent, so a layout lacking a view fails at bind time rather than later on a
 * null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class BankTransferCardFeeBinding implements ViewBinding {
  private final CardView rootView;

  public final ImageView arrow;

  public final LinearLayout cardSelector;

  public final TextView charge;

  public final TextView paymentMethod;

  private BankTransferCardFeeBinding(CardView rootView, ImageView arrow,
      LinearLayout cardSelector, TextView charge, TextView paymentMethod) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cardSelector = cardSelector;
    this.charge = charge;
    this.paymentMethod = paymentMethod;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static BankTransferCardFeeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can size the root with the parent's layout params;
    // attaching is a separate step, so the value returned is the row itself. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.row_bank_transfer_card_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BankTransferCardFeeBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.card_selector;
      LinearLayout cardSelector = ViewBindings.findChildViewById(rootView, id);
      if (cardSelector == null) {
        break missingId;
      }

      id = R.id.charge;
      TextView charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      id = R.id.payment_method;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      // The CardView cast runs only after all four lookups succeed, so a root of another type
      // fails with ClassCastException instead of the missing-view message.
      return new BankTransferCardFeeBinding((CardView) rootView, arrow, cardSelector, charge,
          paymentMethod);
    }
    // This line is reached only through a break, and id then holds the first lookup that returned
    // null. For example, if arrow is found but card_selector is absent, id is R.id.card_selector
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
