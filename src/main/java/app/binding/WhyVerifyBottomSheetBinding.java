/*
 * Binds a bottom sheet layout whose LinearLayout root contains one InformationIllustration. Two
 * inflate overloads build the tree from R.layout.fragment_why_verify_custom_bottom_sheet and pass
 * it to bind. bind returns the binding or throws if that single child is absent.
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
import com.melletix.bluerocket.view.info_communication.InformationIllustration;

public final class WhyVerifyBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InformationIllustration informationIllustration;

  private WhyVerifyBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull InformationIllustration informationIllustration) {
    this.rootView = rootView;
    this.informationIllustration = informationIllustration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhyVerifyBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which leaves the caller to place the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhyVerifyBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout params from parent only when one is given; attaching is done by
    // hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_why_verify_custom_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhyVerifyBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the missing view.
    missingId: {
      id = R.id.information_illustration;
      InformationIllustration informationIllustration = ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after the child is found.
      return new WhyVerifyBottomSheetBinding((LinearLayout) rootView, informationIllustration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
