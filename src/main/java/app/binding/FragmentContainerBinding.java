/*
 * Holds typed references for a LinearLayout screen that combines a two-level nav bar, a progress
 * bar and a FrameLayout container. bind finds the three children under an inflated root in a fixed
 * order and throws for the first absent id, so a returned binding always has all three.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.progressbars.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final NavBar2Level navBar;

  /**
   * This is the ProgressBar imported from the same view package family as the nav bar, not
   * android.widget.ProgressBar, so code expecting the platform widget's API must check the import.
   */
  @NonNull
  public final ProgressBar progressBar;

  private FragmentContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull NavBar2Level navBar,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.navBar = navBar;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // fragment_container is searched first, so it is the id reported when the root has none of
      // the three children.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; a root that is not a LinearLayout fails
      // this cast with ClassCastException.
      return new FragmentContainerBinding((LinearLayout) rootView, fragmentContainer, navBar,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
