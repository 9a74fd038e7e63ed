/*
 * Binds a ConstraintLayout screen with one information illustration and primary and secondary
 * buttons, found by id. A missing view makes bind throw a NullPointerException naming its
 * resource.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;

public final class IllustrationButtonsBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the id information_illustration, not an id matching this field's name.
   */
  @NonNull
  public final InformationIllustration illustration;

  @NonNull
  public final CTAButton primaryButton;

  @NonNull
  public final CTAButton secondaryButton;

  private IllustrationButtonsBinding2(@NonNull ConstraintLayout rootView,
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
  public static IllustrationButtonsBinding2 bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Breaking out skips the return and leaves id on the missing view, so the message names it.
    // For example, without secondary_button the two earlier views are found and the error names
    // that id.
    missingId: {
      id = R.id.information_illustration;
      InformationIllustration illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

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

      // A root other than a ConstraintLayout fails this cast after all three lookups.
      return new IllustrationButtonsBinding2((ConstraintLayout) rootView, illustration,
          primaryButton, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
