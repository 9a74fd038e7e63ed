/*
 * Binds a ConstraintLayout holding an information illustration and two call-to-action buttons,
 * primary and secondary. bind searches for them under the root in that order, and only when all
 * three exist does the private constructor assign them, so each field of a built instance is
 * non-null. The first absent id stops the search and is reported by resource name in a
 * NullPointerException.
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

@SuppressWarnings("all")
public final class InfoButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InformationIllustration illustration;

  @NonNull
  public final CTAButton primaryButton;

  @NonNull
  public final CTAButton secondaryButton;

  private InfoButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull InformationIllustration illustration, @NonNull CTAButton primaryButton,
      @NonNull CTAButton secondaryButton) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.information_illustration;
      InformationIllustration illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      // Both buttons share the CTAButton type and are told apart only by id. Swapping
      // primary_button and secondary_button in the layout swaps the fields without any error.
      id = R.id.primary_button;
      CTAButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      CTAButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new InfoButtonsBinding((ConstraintLayout) rootView, illustration, primaryButton,
          secondaryButton);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
