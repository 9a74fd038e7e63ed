/*
 * Wraps the fragment_revoked_elre_vik layout in an object with final references to its root and
 * four views: an illustration, a nav bar and two buttons. Inflation and binding are split: the
 * inflate overloads produce the tree and bind resolves each id against it, so a tree from any
 * source can be bound. A failed lookup ends bind with an exception instead of leaving a field
 * null.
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

/** View binding for layout fragment_revoked_elre_vik: the views its screen reads. */
public final class FragmentRevokedElreVikBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration illustration;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton parentalButton;

  @NonNull
  public final android.widget.Button secondaryButton;

  private FragmentRevokedElreVikBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration illustration, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull com.melletix.bluerocket.view.buttons.CTAButton parentalButton, @NonNull android.widget.Button secondaryButton) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.navbar = navbar;
    this.parentalButton = parentalButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRevokedElreVikBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes have no parent to produce
    // LayoutParams from, so they are not applied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRevokedElreVikBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_revoked_elre_vik, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRevokedElreVikBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.illustration;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but another class throws ClassCastException here rather than reaching
      // the null check.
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

      id = R.id.secondary_button;
      android.widget.Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new FragmentRevokedElreVikBinding(rootView, illustration, navbar, parentalButton, secondaryButton);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry, so a missing
    // parental_button is reported as id/parental_button after the package name rather than as an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
