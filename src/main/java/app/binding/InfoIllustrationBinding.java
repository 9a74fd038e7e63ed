/*
 * Binds a layout under a ConstraintLayout that holds an information illustration and a
 * call-to-action button. bind looks up both children by id, the button first, and builds the
 * binding only if both exist. Otherwise it throws a NullPointerException naming the missing id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;

public final class InfoIllustrationBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * The field is called actionButton while its layout id is btn_action; only the id matters for
   * the lookup.
   */
  @NonNull
  public final CTAButton actionButton;

  @NonNull
  public final InformationIllustration informationIllustration;

  private InfoIllustrationBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull CTAButton actionButton,
      @NonNull InformationIllustration informationIllustration) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.informationIllustration = informationIllustration;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoIllustrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the btn_action view is assigned to a CTAButton; a view of another class under this id
      // fails with ClassCastException rather than the missing-view error.
      id = R.id.btn_action;
      CTAButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.information_illustration;
      InformationIllustration informationIllustration = ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
        break missingId;
      }

      // The root is cast after both lookups succeed, so a root of another class fails here.
      return new InfoIllustrationBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          actionButton, informationIllustration);
    }
    // If the button is missing the illustration is never looked up, and the message names
    // btn_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
