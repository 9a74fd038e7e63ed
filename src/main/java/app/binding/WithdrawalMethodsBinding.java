/*
 * Binds a LinearLayout with a section title and two action cells for transfer and withdraw. The
 * inflate overloads create the tree from one layout resource and funnel into bind. bind finds the
 * three children by id and either returns the wrapper or throws naming the first id it could not
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.bluerocket.view.title.Title;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WithdrawalMethodsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Title section;

  public final ActionCell transfer;

  public final ActionCell withdraw;

  private WithdrawalMethodsBinding(LinearLayout rootView, Title section, ActionCell transfer,
      ActionCell withdraw) {
    this.rootView = rootView;
    this.section = section;
    this.transfer = transfer;
    this.withdraw = withdraw;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and stays detached.
   */
  public static WithdrawalMethodsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WithdrawalMethodsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs; attaching is
    // handled just below.
    View root = inflater.inflate(R.layout.fragment_withdrawal_methods_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WithdrawalMethodsBinding bind(View rootView) {
    // Each lookup records its id first, so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.section;
      Title section = (Title) ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = R.id.transfer;
      ActionCell transfer = (ActionCell) ViewBindings.findChildViewById(rootView, id);
      if (transfer == null) {
        break missingId;
      }

      id = R.id.withdraw;
      ActionCell withdraw = (ActionCell) ViewBindings.findChildViewById(rootView, id);
      if (withdraw == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. bind called on another view type fails
      // here, after the lookups have all succeeded.
      return new WithdrawalMethodsBinding((LinearLayout) rootView, section, transfer, withdraw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
