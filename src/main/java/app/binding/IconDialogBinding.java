/*
 * Holds the parts of a dialog layout under a ConstraintLayout root: an action button, a close
 * icon, a Lottie animation, a title and a subtitle. bind resolves the five children by id in
 * order. It either returns the filled holder or throws a NullPointerException carrying the
 * resource name of the first child it could not find. Nothing here inflates the layout; callers
 * pass an already built view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melletix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final AppCompatImageView close;

  /**
   * A LottieAnimationView, so the icon is an animation view rather than a plain image view.
   */
  @NonNull
  public final LottieAnimationView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private IconDialogBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button btnAction,
      @NonNull AppCompatImageView close,
      @NonNull LottieAnimationView icon,
      @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.close = close;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order decides the message: with both close and title absent, the block exits at close
   * and reports it, and title is never checked.
   */
  @NonNull
  public static IconDialogBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    missingId: {
      id = R.id.btn_action;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.icon;
      LottieAnimationView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root cast to ConstraintLayout throws
      // ClassCastException for any other root type.
      return new IconDialogBinding((ConstraintLayout) rootView, btnAction, close, icon, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
