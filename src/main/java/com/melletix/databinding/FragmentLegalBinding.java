/*
 * Gives typed access to a navigation bar, an illustration and two text views for legal terms and
 * privacy policy. The inflate overloads hand the tree to bind, which resolves all four in order
 * and throws naming the first one missing. So every field of a built binding is non-null.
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

/** View binding for layout fragment_legal: the views its screen reads. */
public final class FragmentLegalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Named toolbar but typed as NavBar2Level, matching the toolbar id in this layout.
   */
  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final android.widget.ImageView illustration;

  @NonNull
  public final android.widget.TextView legalTerms;

  @NonNull
  public final android.widget.TextView privacyPolicy;

  private FragmentLegalBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull android.widget.ImageView illustration, @NonNull android.widget.TextView legalTerms, @NonNull android.widget.TextView privacyPolicy) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.illustration = illustration;
    this.legalTerms = legalTerms;
    this.privacyPolicy = privacyPolicy;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so there are no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaching in the inflater call keeps the returned view the layout root, with layout
    // parameters for parent. addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.illustration;
      android.widget.ImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      // The two text views are looked up after the toolbar and illustration, so a missing toolbar
      // is reported even when they are missing too.
      id = R.id.legal_terms;
      android.widget.TextView legalTerms = ViewBindings.findChildViewById(rootView, id);
      if (legalTerms == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      android.widget.TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      return new FragmentLegalBinding(rootView, toolbar, illustration, legalTerms, privacyPolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
