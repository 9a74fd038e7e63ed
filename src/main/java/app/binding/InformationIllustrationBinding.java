/*
 * Binds a layout of one InformationIllustration and two CTAButtons under a ConstraintLayout root.
 * bind finds the three children in order and builds the binding only when all of them exist;
 * otherwise it throws a NullPointerException naming the first missing id. There is no inflate
 * helper, so the caller inflates the layout and passes its root to bind.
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

public final class InformationIllustrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InformationIllustration illustration;

  @NonNull
  public final CTAButton primaryButton;

  @NonNull
  public final CTAButton secondaryButton;

  private InformationIllustrationBinding(@NonNull ConstraintLayout rootView,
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
  public static InformationIllustrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    missingId: {
      // The field is named illustration but the id looked up is information_illustration, so
      // renaming either side must keep this pairing intact.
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

      // Two children share the CTAButton type, so only the id separates primary from secondary.
      // Swapping these constants would silently swap the buttons.
      id = R.id.secondary_button;
      CTAButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new InformationIllustrationBinding((ConstraintLayout) rootView, illustration,
          primaryButton, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
