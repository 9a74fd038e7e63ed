/*
 * Binds an inflated layout whose root is a ConstraintLayout to typed fields for two CTAButton
 * children and an InformationIllustration. Instances come only from the static bind method. It
 * resolves each child by id, casts it and hands all three to the private constructor, or throws
 * naming the first id it could not resolve.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivateSkipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton activateButton;

  @NonNull
  public final InformationIllustration informationIllustration;

  @NonNull
  public final CTAButton skipButton;

  /**
   * Parameters arrive skip first, then activate, then illustration, matching the lookup order in
   * bind rather than the field order, so any new parameter must be placed to match that single
   * call.
   */
  private ActivateSkipBinding(@NonNull ConstraintLayout rootView,
      @NonNull CTAButton skipButton, @NonNull CTAButton activateButton,
      @NonNull InformationIllustration informationIllustration) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.informationIllustration = informationIllustration;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivateSkipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // If btn_action_skip and btn_activate are both absent, the message names btn_action_skip,
    // since it is checked first.
    missingId: {
      id = R.id.btn_action_skip;
      CTAButton skipButton = (CTAButton) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.btn_activate;
      CTAButton activateButton = (CTAButton) ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.information_illustration;
      InformationIllustration informationIllustration = (InformationIllustration) ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
        break missingId;
      }

      return new ActivateSkipBinding((ConstraintLayout) rootView, skipButton, activateButton,
          informationIllustration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
