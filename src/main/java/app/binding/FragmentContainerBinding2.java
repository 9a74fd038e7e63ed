/*
 * Holds a fragment host frame and a next button found under a ConstraintLayout root. bind looks
 * both up by id and throws a NullPointerException naming the first one missing. Otherwise it
 * returns a holder whose rootView and container fields are the same root object.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContainerBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CTAButton next;

  /**
   * The same object as rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout container;

  private FragmentContainerBinding2(
      @NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer,
      @NonNull CTAButton next,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.next = next;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerBinding2 bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.next;
      CTAButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than searched for. A root that is
      // not a ConstraintLayout throws ClassCastException after both lookups pass.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new FragmentContainerBinding2(container, fragmentContainer, next, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
