/*
 * Binds the row_transaction layout, a CardView wrapping one TransactionView. inflate builds the
 * view without attaching it, adds it to the parent only when attachToParent is true, and passes it
 * to bind. bind finds the TransactionView child or throws an exception naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.presentation.home.tab.transactions.TransactionView;

public final class TransactionRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TransactionView transaction;

  private TransactionRowBinding(@NonNull CardView rootView,
      @NonNull TransactionView transaction) {
    this.rootView = rootView;
    this.transaction = transaction;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is assigned inside the call, so it is set before any break and the throw below can
      // name it.
      TransactionView transaction = ViewBindings.findChildViewById(rootView, id = R.id.transaction);
      if (transaction == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView.
      return new TransactionRowBinding((CardView) rootView, transaction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
