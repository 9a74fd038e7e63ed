/*
 * Binds layout fragment_elre_vik to four required views: a RecyclerView, an
 * InformationIllustration, a NavBar2Level and a CTAButton. inflate creates the tree and passes it
 * to bind. bind resolves the children by id in order and throws, naming the first one that is
 * absent.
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

/** View binding for layout fragment_elre_vik: the views its screen reads. */
public final class FragmentElreVikBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Only the view is held here; whatever fills it is set up by the code that uses this binding.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView infoList;

  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration;

  /**
   * This layout uses id navbar, while the deposit error layout uses nav_bar for the same class;
   * bind must use the id this layout declares.
   */
  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton parentalButton;

  private FragmentElreVikBinding(@NonNull View rootView, @NonNull androidx.recyclerview.widget.RecyclerView infoList, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull com.melletix.bluerocket.view.buttons.CTAButton parentalButton) {
    this.rootView = rootView;
    this.infoList = infoList;
    this.informationIllustration = informationIllustration;
    this.navbar = navbar;
    this.parentalButton = parentalButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentElreVikBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentElreVikBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; a given parent only provides layout params for the
    // root.
    View root = inflater.inflate(R.layout.fragment_elre_vik, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentElreVikBinding bind(@NonNull View rootView) {
    int id;
    // If information_illustration is missing, info_list passes, id is left at
    // R.id.information_illustration, and navbar and parental_button are never checked.
    missingId: {
      id = R.id.info_list;
      // The lookup skips rootView itself and casts to RecyclerView, so a different class under
      // this id throws ClassCastException.
      androidx.recyclerview.widget.RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      id = R.id.information_illustration;
      com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration = ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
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

      return new FragmentElreVikBinding(rootView, infoList, informationIllustration, navbar, parentalButton);
    }
    // Turns the failing id into its "package:id/entry" name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
