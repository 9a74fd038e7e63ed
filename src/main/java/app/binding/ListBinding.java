/*
 * Binds a ConstraintLayout list screen made of a navigation bar, a RecyclerView and an add-more
 * button. bind checks the three children in the order add_more, navbar, recycler_view. It returns
 * the holder only when every lookup succeeds, and otherwise throws with the resource name of the
 * first view not found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class ListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton addMoreButton;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final RecyclerView recyclerView;

  private ListBinding(@NonNull ConstraintLayout rootView, @NonNull CTAButton addMoreButton,
      @NonNull NavBar2Level navbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addMoreButton = addMoreButton;
    this.navbar = navbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // Breaking out skips the constructor, so bind never returns a partly filled holder.
    missingId: {
      id = R.id.add_more;
      CTAButton addMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (addMoreButton == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only the descendants of rootView are searched for these IDs; the cast to ConstraintLayout
      // is the only check made on the root itself.
      return new ListBinding((ConstraintLayout) rootView, addMoreButton, navbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException even though nothing was dereferenced, so callers that
    // catch by type must expect that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
