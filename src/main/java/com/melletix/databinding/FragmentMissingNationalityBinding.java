/*
 * Turns the fragment_missing_nationality layout into an object holding its root, a text view and
 * an information illustration. Both inflate overloads end in bind, which looks up each required
 * child by id and either builds the binding or throws, so a returned instance never has a null
 * field.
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

/** View binding for layout fragment_missing_nationality: the views its screen reads. */
public final class FragmentMissingNationalityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView btnAction;

  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration;

  private FragmentMissingNationalityBinding(@NonNull View rootView, @NonNull android.widget.TextView btnAction, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.informationIllustration = informationIllustration;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMissingNationalityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMissingNationalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent only supplies layout parameters; the addView
    // below attaches by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_missing_nationality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMissingNationalityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing id in this
    // order; with btn_action absent, the message names btn_action and information_illustration is
    // never searched.
    missingId: {
      id = R.id.btn_action;
      android.widget.TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.information_illustration;
      com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration = ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
        break missingId;
      }

      return new FragmentMissingNationalityBinding(rootView, btnAction, informationIllustration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
