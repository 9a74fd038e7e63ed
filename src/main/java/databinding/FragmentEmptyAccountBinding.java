/*
 * Binds the two required views of fragment_empty_account, the action view and the NavBar2Level
 * bar, to their root. inflate produces the tree and calls bind, which finds both ids in order and
 * returns an unchangeable instance. If either is absent, bind throws a NullPointerException naming
 * the first one missing.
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

/** View binding for layout fragment_empty_account: the views its screen reads. */
public final class FragmentEmptyAccountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View emptyStateAction;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navBar;

  /**
   * Only bind calls this, so both view arguments are known to be non-null.
   */
  private FragmentEmptyAccountBinding(@NonNull View rootView, @NonNull android.view.View emptyStateAction, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navBar) {
    this.rootView = rootView;
    this.emptyStateAction = emptyStateAction;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmptyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmptyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent. The return value stays the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_empty_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmptyAccountBinding bind(@NonNull View rootView) {
    int id;
    // empty_state_action is checked first, so a tree missing both ids is reported as missing
    // empty_state_action.
    missingId: {
      id = R.id.empty_state_action;
      android.view.View emptyStateAction = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateAction == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      return new FragmentEmptyAccountBinding(rootView, emptyStateAction, navBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
