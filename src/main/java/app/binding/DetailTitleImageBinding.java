/*
 * Binds a ConstraintLayout row holding a detail text, an image and a title, found by id in that
 * order. The first missing one ends bind with a NullPointerException naming its resource;
 * otherwise bind returns a binding whose fields never change.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class DetailTitleImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private DetailTitleImageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView detail,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.detail = detail;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailTitleImageBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Breaking out skips the return. With detail and image present but title absent, id is
    // R.id.title when the throw runs.
    missingId: {
      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a ConstraintLayout throws ClassCastException even
      // after all three lookups succeed.
      return new DetailTitleImageBinding((ConstraintLayout) rootView, detail, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
