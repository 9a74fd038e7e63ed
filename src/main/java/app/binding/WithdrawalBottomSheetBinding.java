/*
 * Binds a bottom sheet with a single request-withdrawal button on a LinearLayout root. The inflate
 * overloads build the view from its layout and then call bind, which finds the button by id or
 * throws a NullPointerException naming it.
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
import com.melletix.bluerocket.view.buttons.CTAButton;

public final class WithdrawalBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CTAButton requestWithdrawal;

  private WithdrawalBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull CTAButton requestWithdrawal) {
    this.rootView = rootView;
    this.requestWithdrawal = requestWithdrawal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WithdrawalBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so parent only supplies layout params. Attaching
    // happens below through addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_request_withdrawal_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawalBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.request_withdrawal;
      CTAButton requestWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (requestWithdrawal == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new WithdrawalBottomSheetBinding((LinearLayout) rootView, requestWithdrawal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
