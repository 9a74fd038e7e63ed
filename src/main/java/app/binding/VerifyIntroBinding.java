/*
 * Binds an inflated layout with a ConstraintLayout root to typed fields for thirteen children:
 * title and description TextViews, a standalone ImageView, three image-and-text pairs, two
 * AppCompatButtons, a TextView named whyVerifyButton and an AppCompat Toolbar. The static bind
 * method resolves the children in a fixed order, casting each to its field type, and passes them
 * to the private constructor. The first lookup that returns null ends it with a
 * NullPointerException naming that id. getRoot returns the same root view that bind received.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VerifyIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView firstStepImage;

  @NonNull
  public final TextView firstStepText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView secondStepImage;

  @NonNull
  public final TextView secondStepText;

  @NonNull
  public final AppCompatButton skipButton;

  @NonNull
  public final ImageView thirdStepImage;

  @NonNull
  public final TextView thirdStepText;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatButton verifyButton;

  @NonNull
  public final TextView whyVerifyButton;

  /**
   * Parameters follow the alphabetical id order of the lookups in bind, and the call there passes
   * them positionally. Because many share a type, such as the four ImageView ones, a swapped
   * argument still compiles but binds the wrong view.
   */
  private VerifyIntroBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView firstStepImage, @NonNull TextView firstStepText, @NonNull ImageView image,
      @NonNull ImageView secondStepImage, @NonNull TextView secondStepText,
      @NonNull AppCompatButton skipButton, @NonNull ImageView thirdStepImage,
      @NonNull TextView thirdStepText, @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull AppCompatButton verifyButton, @NonNull TextView whyVerifyButton) {
    this.rootView = rootView;
    this.description = description;
    this.firstStepImage = firstStepImage;
    this.firstStepText = firstStepText;
    this.image = image;
    this.secondStepImage = secondStepImage;
    this.secondStepText = secondStepText;
    this.skipButton = skipButton;
    this.thirdStepImage = thirdStepImage;
    this.thirdStepText = thirdStepText;
    this.title = title;
    this.toolbar = toolbar;
    this.verifyButton = verifyButton;
    this.whyVerifyButton = whyVerifyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyIntroBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run in id order, description then first_step_image and so on; if only
    // third_step_text and title were missing, the message would name third_step_text because it is
    // checked earlier.
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.first_step_image;
      ImageView firstStepImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstStepImage == null) {
        break missingId;
      }

      id = R.id.first_step_text;
      TextView firstStepText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstStepText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.second_step_image;
      ImageView secondStepImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondStepImage == null) {
        break missingId;
      }

      id = R.id.second_step_text;
      TextView secondStepText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondStepText == null) {
        break missingId;
      }

      // skip_button and verify_button are both cast to AppCompatButton, so a plain Button under
      // either id would throw ClassCastException.
      id = R.id.skip_button;
      AppCompatButton skipButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.third_step_image;
      ImageView thirdStepImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdStepImage == null) {
        break missingId;
      }

      id = R.id.third_step_text;
      TextView thirdStepText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdStepText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast targets the androidx.appcompat Toolbar, not android.widget.Toolbar, so the
      // layout's child must be the AppCompat class or a subclass.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verify_button;
      AppCompatButton verifyButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // Declared as a TextView, so any TextView subclass under why_verify_button, including a
      // Button, passes the cast.
      id = R.id.why_verify_button;
      TextView whyVerifyButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (whyVerifyButton == null) {
        break missingId;
      }

      // All thirteen children were found by this point; only the root cast to ConstraintLayout can
      // still fail here, with ClassCastException.
      return new VerifyIntroBinding((ConstraintLayout) rootView, description, firstStepImage,
          firstStepText, image, secondStepImage, secondStepText, skipButton, thirdStepImage,
          thirdStepText, title, toolbar, verifyButton, whyVerifyButton);
    }
    // id still holds the value set just before the failed lookup, so the name matches the view
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
