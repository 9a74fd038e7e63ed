/*
 * Inflates and binds a share bottom sheet whose root is a CoordinatorLayout holding a code text, a
 * reward text, an image area and three share buttons. inflate builds the view tree from
 * R.layout.fragment_share_social_bottom_sheet and passes the root to bind. bind resolves each
 * child by id and throws a NullPointerException naming the first one missing. The container field
 * is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.melletix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShareSheetBinding implements ViewBinding {
  @NonNull private final CoordinatorLayout rootView;

  @NonNull public final TextView code;

  @NonNull public final CoordinatorLayout container;

  @NonNull public final Button facebook;

  @NonNull public final ImageView imageBg;

  @NonNull public final FrameLayout imageToShare;

  @NonNull public final Button instagram;

  @NonNull public final Button more;

  @NonNull public final TextView reward;

  private ShareSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView code,
      @NonNull CoordinatorLayout container, @NonNull Button facebook, @NonNull ImageView imageBg,
      @NonNull FrameLayout imageToShare, @NonNull Button instagram, @NonNull Button more,
      @NonNull TextView reward) {
    this.rootView = rootView;
    this.code = code;
    this.container = container;
    this.facebook = facebook;
    this.imageBg = imageBg;
    this.imageToShare = imageToShare;
    this.instagram = instagram;
    this.more = more;
    this.reward = reward;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root gets no layout params from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static ShareSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing parent only lets it build matching layout
    // params, and any attaching is done below by hand, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.fragment_share_social_bottom_sheet, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSheetBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    missingId: {
      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      // The root is cast here, between lookups: a wrong root type throws ClassCastException before
      // facebook is searched, while id still holds R.id.code.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.facebook;
      Button facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.image_to_share;
      FrameLayout imageToShare = ViewBindings.findChildViewById(rootView, id);
      if (imageToShare == null) {
        break missingId;
      }

      id = R.id.instagram;
      Button instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.more;
      Button more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.reward;
      TextView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      // container and rootView receive the same root object.
      return new ShareSheetBinding((CoordinatorLayout) rootView, code, container, facebook, imageBg,
          imageToShare, instagram, more, reward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
