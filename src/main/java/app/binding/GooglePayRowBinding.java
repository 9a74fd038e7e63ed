package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;

public final class GooglePayRowBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final GooglePayButtonBinding googlePayButton;

  private GooglePayRowBinding(ConstraintLayout rootView, GooglePayButtonBinding googlePayButton) {
    this.rootView = rootView;
    this.googlePayButton = googlePayButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GooglePayRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned view as the row
    // itself, while still adding it to parent when asked.
    View root = inflater.inflate(R.layout.row_google_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GooglePayRowBinding bind(View rootView) {
    View googlePayButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.google_pay_button);
    if (googlePayButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.google_pay_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The child found under google_pay_button must be a RelativeLayout, because
    // GooglePayButtonBinding.bind casts it. The nested binding's root is that child.
    GooglePayButtonBinding binding_googlePayButton = GooglePayButtonBinding.bind(googlePayButton);
    return new GooglePayRowBinding((ConstraintLayout) rootView, binding_googlePayButton);
  }
}
