/*
 * Binds a welcome layout rooted in a ConstraintLayout, exposing a button, a title, a subtitle and
 * an image. bind looks up the four ids in a fixed order and throws a NullPointerException naming
 * the first one it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class WelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton seeSteps;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView welcomeImage;

  private WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton seeSteps,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull ImageView welcomeImage) {
    this.rootView = rootView;
    this.seeSteps = seeSteps;
    this.subtitle = subtitle;
    this.title = title;
    this.welcomeImage = welcomeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, so the return is skipped and the error
    // path runs with id still set to the missing view's id.
    missingId: {
      id = R.id.see_steps;
      AppCompatButton seeSteps = ViewBindings.findChildViewById(rootView, id);
      if (seeSteps == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.welcome_image;
      ImageView welcomeImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups pass; a root of another
      // class throws ClassCastException here.
      return new WelcomeBinding((ConstraintLayout) rootView, seeSteps, subtitle, title,
          welcomeImage);
    }
    // getResourceName gives a readable package:type/entry name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
