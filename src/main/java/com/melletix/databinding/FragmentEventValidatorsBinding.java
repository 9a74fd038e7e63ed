/*
 * Binds the fragment_event_validators layout: an add_more view, a NavBar2Level and a RecyclerView.
 * inflate creates the tree without attaching it, attaches it by hand if asked, then delegates to
 * bind. bind looks up the three IDs in order and fails on the first absent one, so every public
 * field of a returned instance is non-null.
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

/** View binding for layout fragment_event_validators: the views its screen reads. */
public final class FragmentEventValidatorsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View addMore;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private FragmentEventValidatorsBinding(@NonNull View rootView, @NonNull android.view.View addMore, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addMore = addMore;
    this.navbar = navbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventValidatorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventValidatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_event_validators, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventValidatorsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after any break, it names the ID that was not found.
    int id;
    // Any failed lookup jumps out of this block straight to the error path below. The block itself
    // ends in a return, so the error path runs only after a break.
    missingId: {
      id = R.id.add_more;
      android.view.View addMore = ViewBindings.findChildViewById(rootView, id);
      if (addMore == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentEventValidatorsBinding(rootView, addMore, navbar, recyclerView);
    }
    // With add_more and navbar present but recycler_view absent, id is R.id.recycler_view here and
    // the exception reports that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
