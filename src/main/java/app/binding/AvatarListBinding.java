/*
 * Wraps a ConstraintLayout root holding a small action button, a Group, an avatar, a close image,
 * an included loading layout, a RecyclerView and a feedback text. bind finds each by id in a fixed
 * order, and only after all seven lookups succeed does it call the private constructor, so no
 * field of a built instance is null. The loading entry differs: its view is handed to
 * LoadingBinding.bind, and the field keeps that nested binding. A missing id stops the search and
 * is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.text.FeedbackText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class AvatarListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmallButton action;

  /**
   * allViews is a ConstraintLayout Group, a helper whose visibility setting is applied to the
   * views it references. bind finds it like any other child.
   */
  @NonNull
  public final Group allViews;

  @NonNull
  public final AvatarIcon avatar;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FeedbackText title;

  private AvatarListBinding(@NonNull ConstraintLayout rootView, @NonNull SmallButton action,
      @NonNull Group allViews, @NonNull AvatarIcon avatar,
      @NonNull AppCompatImageView closeButton, @NonNull LoadingBinding loading,
      @NonNull RecyclerView recycler, @NonNull FeedbackText title) {
    this.rootView = rootView;
    this.action = action;
    this.allViews = allViews;
    this.avatar = avatar;
    this.closeButton = closeButton;
    this.loading = loading;
    this.recycler = recycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.action;
      SmallButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.all_views;
      Group allViews = ViewBindings.findChildViewById(rootView, id);
      if (allViews == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarIcon avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loading;
      // Only the included layout's root is looked up here. It is then wrapped by
      // LoadingBinding.bind before the remaining lookups run, so the loading field holds that
      // binding rather than the view.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      FeedbackText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AvatarListBinding((ConstraintLayout) rootView, action, allViews, avatar,
          closeButton, binding_loading, recycler, title);
    }
    // id still holds the value of the failed lookup. With several views absent, only the first in
    // search order is named, for example action before all_views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
