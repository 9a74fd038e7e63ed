/*
 * Binds a ConstraintLayout root with a call-to-action button, a RecyclerView and a two-level nav
 * bar, looked up by id in that order. Only when all three are found does bind call the private
 * constructor, so every field is non-null. Otherwise the first missing id is thrown as a
 * NullPointerException, named by its resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class ListNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton button;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final NavBar2Level navbar;

  private ListNavBinding(@NonNull ConstraintLayout rootView, @NonNull CTAButton button,
      @NonNull RecyclerView list, @NonNull NavBar2Level navbar) {
    this.rootView = rootView;
    this.button = button;
    this.list = list;
    this.navbar = navbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListNavBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button;
      CTAButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // list is typed RecyclerView. A view of another class under R.id.list fails with
      // ClassCastException on this assignment, not through the missing-view path.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout is caught only once all
      // the children are present.
      return new ListNavBinding((ConstraintLayout) rootView, button, list, navbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
