/*
 * Binds layout fragment_elre_vik_v1 to three required views: an InformationIllustration, a
 * NavBar2Level and a CTAButton. inflate builds the tree and bind resolves each child by id,
 * failing on the first one that is missing.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_elre_vik_v1: the views its screen reads. */
public final class FragmentElreVikV1Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Same class as informationIllustration in FragmentElreVikBinding but found under id
   * illustration, so a tree from one of these layouts does not bind through the other class.
   */
  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration illustration;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton parentalButton;

  private FragmentElreVikV1Binding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration illustration, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull com.melletix.bluerocket.view.buttons.CTAButton parentalButton) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.navbar = navbar;
    this.parentalButton = parentalButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentElreVikV1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false to the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentElreVikV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies layout params, and any attach
    // happens just below.
    View root = inflater.inflate(R.layout.fragment_elre_vik_v1, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentElreVikV1Binding bind(@NonNull View rootView) {
    int id;
    // With navbar absent, illustration passes, id stays at R.id.navbar, and parental_button is not
    // looked up.
    missingId: {
      id = R.id.illustration;
      // Searches only below rootView, and the typed local casts the found view.
      com.melletix.bluerocket.view.info_communication.InformationIllustration illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.parental_button;
      com.melletix.bluerocket.view.buttons.CTAButton parentalButton = ViewBindings.findChildViewById(rootView, id);
      if (parentalButton == null) {
        break missingId;
      }

      return new FragmentElreVikV1Binding(rootView, illustration, navbar, parentalButton);
    }
    // getResourceName gives "package:id/entry" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
