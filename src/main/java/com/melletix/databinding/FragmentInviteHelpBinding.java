/*
 * Gives typed access to a navigation bar, an information illustration and a RecyclerView in one
 * layout. Both inflate overloads pass the built tree to bind, which looks the three up in that
 * order and only constructs the binding when all are present.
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

/** View binding for layout fragment_invite_help: the views its screen reads. */
public final class FragmentInviteHelpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration;

  /**
   * bind does not set an adapter on it; the caller supplies one.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  private FragmentInviteHelpBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration, @NonNull androidx.recyclerview.widget.RecyclerView recycler) {
    this.rootView = rootView;
    this.navbar = navbar;
    this.informationIllustration = informationIllustration;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false returns the layout root itself, with layout
    // parameters for parent. A true attachToParent then requires parent to be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_invite_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteHelpBinding bind(@NonNull View rootView) {
    int id;
    // A miss at any step breaks out of this block with id still naming that step's view, skipping
    // construction.
    missingId: {
      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.information_illustration;
      com.melletix.bluerocket.view.info_communication.InformationIllustration informationIllustration = ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
        break missingId;
      }

      id = R.id.recycler;
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new FragmentInviteHelpBinding(rootView, navbar, informationIllustration, recycler);
    }
    // For example, a layout lacking recycler reaches here with id equal to R.id.recycler, and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
