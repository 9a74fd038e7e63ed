/*
 * Inflates or binds one carousel step: a nested scroll view wrapping a single information
 * illustration view. inflate inflates without attaching and optionally adds the root to parent.
 * bind then looks up the illustration and throws, naming its id, if it is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;

public final class WalletCarouselStepBinding implements ViewBinding {
  private final NestedScrollView root;

  public final InformationIllustration informationIllustration;

  private WalletCarouselStepBinding(NestedScrollView root,
      InformationIllustration informationIllustration) {
    this.root = root;
    this.informationIllustration = informationIllustration;
  }

  @Override
  public NestedScrollView getRoot() {
    return root;
  }

  public static WalletCarouselStepBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false, parent only supplies layout params, so root is the step view
    // itself and can be handed to bind.
    View root = inflater.inflate(R.layout.view_wallet_list_carousel_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WalletCarouselStepBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.info;
      InformationIllustration informationIllustration = ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or this cast throws.
      return new WalletCarouselStepBinding((NestedScrollView) rootView, informationIllustration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
