/*
 * Binds the fragment_residence_country_prepare layout to two fields, confirm as a plain View and
 * navbar as a NavBar2Level. inflate builds the tree, and bind resolves confirm first and then
 * navbar. If either is missing, bind throws a NullPointerException that names the first missing
 * id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_residence_country_prepare: the views its screen reads. */
public final class FragmentResidenceCountryPrepareBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View confirm;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  private FragmentResidenceCountryPrepareBinding(@NonNull View rootView, @NonNull android.view.View confirm, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.navbar = navbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResidenceCountryPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attach, which leaves the caller
    // to place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResidenceCountryPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_residence_country_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResidenceCountryPrepareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both ids are missing, only confirm is reported, since the first failed lookup ends the
      // block.
      id = R.id.confirm;
      android.view.View confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      return new FragmentResidenceCountryPrepareBinding(rootView, confirm, navbar);
    }
    // With confirm present and navbar absent, id is R.id.navbar here and the message ends with
    // navbar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
