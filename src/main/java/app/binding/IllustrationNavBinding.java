/*
 * Binds a ConstraintLayout root with an information illustration, a two-level nav bar and a
 * call-to-action button, each found by id under the given root view. bind checks the three in that
 * order and builds the binding through its private constructor only when all are present, so none
 * of the fields is ever null. On the first missing child it throws a NullPointerException carrying
 * that child's resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class IllustrationNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InformationIllustration illustration;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final CTAButton parentalButton;

  private IllustrationNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull InformationIllustration illustration, @NonNull NavBar2Level navbar,
      @NonNull CTAButton parentalButton) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.navbar = navbar;
    this.parentalButton = parentalButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IllustrationNavBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The illustration field comes from R.id.information_illustration and parentalButton from
      // R.id.parental_button. Renaming either id in the layout changes which lookup has to match
      // here.
      id = R.id.information_illustration;
      InformationIllustration illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.parental_button;
      CTAButton parentalButton = ViewBindings.findChildViewById(rootView, id);
      if (parentalButton == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException, but only after
      // the three lookups have succeeded.
      return new IllustrationNavBinding((ConstraintLayout) rootView, illustration, navbar,
          parentalButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
