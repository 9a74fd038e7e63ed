/*
 * Wraps an amount display layout's root ConstraintLayout and its four TextViews in one object, so
 * callers reach them as fields. inflate builds the view tree from R.layout.view_amount_displayer
 * and hands it to bind. bind looks up each child by id in a fixed order, then either returns the
 * binding or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class AmountDisplayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field rather than looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView amountDecimal;

  @NonNull
  public final TextView amountInteger;

  @NonNull
  public final TextView currencies;

  @NonNull
  public final TextView currency;

  private AmountDisplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull TextView amountDecimal,
      @NonNull TextView amountInteger, @NonNull TextView currencies, @NonNull TextView currency) {
    this.rootView = rootView;
    this.content = content;
    this.amountDecimal = amountDecimal;
    this.amountInteger = amountInteger;
    this.currencies = currencies;
    this.currency = currency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmountDisplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout params; attaching happens by
    // hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_amount_displayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmountDisplayerBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any missing-id check.
    ConstraintLayout content = (ConstraintLayout) rootView;

    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.amount_decimal;
      TextView amountDecimal = ViewBindings.findChildViewById(rootView, id);
      if (amountDecimal == null) {
        break missingId;
      }

      id = R.id.amount_integer;
      TextView amountInteger = ViewBindings.findChildViewById(rootView, id);
      if (amountInteger == null) {
        break missingId;
      }

      id = R.id.currencies;
      TextView currencies = ViewBindings.findChildViewById(rootView, id);
      if (currencies == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      return new AmountDisplayerBinding((ConstraintLayout) rootView, content, amountDecimal,
          amountInteger, currencies, currency);
    }
    // Turns the int id left by the block into its full resource name for the message; for example,
    // a layout missing only the currency TextView reports the currency entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
