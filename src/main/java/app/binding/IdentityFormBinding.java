/*
 * Binds an identity form on a ConstraintLayout root: a confirm button, two input rows, an info
 * title and a navbar, each exposed as a final field. bind looks them up by id in the order
 * confirm, country of residence, identity document, info row, navbar. The first one it cannot find
 * stops the search with a NullPointerException carrying that id's resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.input.InputRow;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.title.Title;

public final class IdentityFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton confirm;

  @NonNull
  public final InputRow countryOfResidence;

  @NonNull
  public final InputRow identityDocument;

  @NonNull
  public final Title infoRow;

  @NonNull
  public final NavBar2Level navbar;

  private IdentityFormBinding(@NonNull ConstraintLayout rootView, @NonNull CTAButton confirm,
      @NonNull InputRow countryOfResidence, @NonNull InputRow identityDocument,
      @NonNull Title infoRow, @NonNull NavBar2Level navbar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.countryOfResidence = countryOfResidence;
    this.identityDocument = identityDocument;
    this.infoRow = infoRow;
    this.navbar = navbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFormBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // A null result breaks out of this block, so the return is never reached and id still names
    // the failing lookup. If only navbar is missing, the first four views are found and then
    // discarded.
    missingId: {
      id = R.id.confirm;
      CTAButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.country_of_residence;
      InputRow countryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (countryOfResidence == null) {
        break missingId;
      }

      id = R.id.identity_document;
      InputRow identityDocument = ViewBindings.findChildViewById(rootView, id);
      if (identityDocument == null) {
        break missingId;
      }

      id = R.id.info_row;
      Title infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      // All five views were found here. The root cast throws ClassCastException for a root of
      // another type.
      return new IdentityFormBinding((ConstraintLayout) rootView, confirm, countryOfResidence,
          identityDocument, infoRow, navbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
