/*
 * Gives typed access to the illustration, navigation bar, call-to-action button and terms caption
 * of one layout. Either inflate overload builds the tree and hands it to bind. bind resolves the
 * four children in order and throws at the first one absent, so a constructed binding never holds
 * a null view.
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

/** View binding for layout fragment_happy18_birthday: the views its screen reads. */
public final class FragmentHappy18BirthdayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration;

  /**
   * Named navbar, not navBar as in the balance chart binding, because each field name follows its
   * layout id, here R.id.navbar.
   */
  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton parentalButton;

  @NonNull
  public final com.melletix.bluerocket.view.info_communication.CaptionNote termsAndConditions;

  private FragmentHappy18BirthdayBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull com.melletix.bluerocket.view.buttons.CTAButton parentalButton, @NonNull com.melletix.bluerocket.view.info_communication.CaptionNote termsAndConditions) {
    this.rootView = rootView;
    this.informationIllustration = informationIllustration;
    this.navbar = navbar;
    this.parentalButton = parentalButton;
    this.termsAndConditions = termsAndConditions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHappy18BirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHappy18BirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the layout root with
    // parent-based layout parameters. Attachment, when asked for, is a separate addView that needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_happy18_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHappy18BirthdayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so a miss leaves id naming the absent view
      // for the report after the block.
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

      id = R.id.terms_and_conditions;
      com.melletix.bluerocket.view.info_communication.CaptionNote termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null.
      return new FragmentHappy18BirthdayBinding(rootView, informationIllustration, navbar, parentalButton, termsAndConditions);
    }
    // getResourceName gives the full package:type/entry name. For example, a missing
    // terms_and_conditions view yields a message ending in that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
