/*
 * Binds an image and a FeedbackText inside a ConstraintLayout-rooted layout. inflate builds
 * page_rewards_tutorial without attaching it, optionally adds it to the parent, and then runs bind
 * on the new root. bind throws a NullPointerException naming the first of the two ids it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.text.FeedbackText;

/**
 * A view binding. This class contains references to the views defined in a layout file.
 */
public final class RewardsTutorialBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatImageView image;

  public final FeedbackText text;

  private RewardsTutorialBinding(ConstraintLayout root, AppCompatImageView image,
      FeedbackText text) {
    this.root = root;
    this.image = image;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RewardsTutorialBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      FeedbackText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new RewardsTutorialBinding((ConstraintLayout) rootView, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RewardsTutorialBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent can still supply
    // layout parameters; the result is the layout's own root.
    View root = inflater.inflate(R.layout.page_rewards_tutorial, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root, not on parent, so lookups stay inside this layout.
    return bind(root);
  }
}
