/*
 * Binds a ConstraintLayout root to two children, a CTAButton and an InformationIllustration,
 * through the static bind method. bind checks btn_create_passcode first and
 * information_illustration second, throwing a NullPointerException with the resource name of the
 * first one absent. Otherwise it casts the root and stores all three references.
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

public final class PasscodeBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton createPasscodeButton;

  @NonNull
  public final InformationIllustration illustration;

  private PasscodeBinding3(@NonNull ConstraintLayout rootView,
      @NonNull CTAButton createPasscodeButton, @NonNull InformationIllustration illustration) {
    this.rootView = rootView;
    this.createPasscodeButton = createPasscodeButton;
    this.illustration = illustration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasscodeBinding3 bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_create_passcode;
      CTAButton createPasscodeButton = ViewBindings.findChildViewById(rootView, id);
      if (createPasscodeButton == null) {
        break missingId;
      }

      id = R.id.information_illustration;
      InformationIllustration illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      // With both children found, the cast is the last check; a root of another layout type fails
      // here with ClassCastException rather than with the missing-view message.
      return new PasscodeBinding3((ConstraintLayout) rootView, createPasscodeButton, illustration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
