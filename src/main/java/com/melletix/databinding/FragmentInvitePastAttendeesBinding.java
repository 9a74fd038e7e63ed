/*
 * Gives typed access to a button, a RecyclerView list and a navigation bar in one layout.
 * Inflation through either overload ends in bind, which finds each of the three in order. It
 * builds the binding only when none is missing, and otherwise throws naming the first absent id.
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

/** View binding for layout fragment_invite_past_attendees: the views its screen reads. */
public final class FragmentInvitePastAttendeesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.Button button;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView list;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  private FragmentInvitePastAttendeesBinding(@NonNull View rootView, @NonNull android.widget.Button button, @NonNull androidx.recyclerview.widget.RecyclerView list, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar) {
    this.rootView = rootView;
    this.button = button;
    this.list = list;
    this.navbar = navbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvitePastAttendeesBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent supplying layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvitePastAttendeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root with parent's layout
    // parameters. Attaching is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_invite_past_attendees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvitePastAttendeesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // button is checked first, so it is the one named when several views are missing.
      id = R.id.button;
      android.widget.Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.list;
      androidx.recyclerview.widget.RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      return new FragmentInvitePastAttendeesBinding(rootView, button, list, navbar);
    }
    // getResourceName turns the int id into its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
