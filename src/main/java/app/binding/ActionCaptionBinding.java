/*
 * Binds a screen whose root is a ConstraintLayout holding a call-to-action button, a caption note,
 * an illustration and a two-level nav bar, and exposes each as a typed final field. The static
 * bind method is the only way in: it looks the four children up by id, and only when all are found
 * does it call the private constructor, so every field of a built instance is non-null. A missing
 * child ends the lookup early and raises a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.CaptionNote;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class ActionCaptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton actionButton;

  @NonNull
  public final CaptionNote captionNote;

  @NonNull
  public final InformationIllustration illustration;

  @NonNull
  public final NavBar2Level toolbar;

  private ActionCaptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CTAButton actionButton, @NonNull CaptionNote captionNote,
      @NonNull InformationIllustration illustration, @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.captionNote = captionNote;
    this.illustration = illustration;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionCaptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block turns every failed lookup into a jump past the return. Since id is written
    // before each search, it holds the first missing id in search order, so when several children
    // are absent only the one checked first is reported.
    missingId: {
      // The field actionButton is filled from R.id.action, not from an id of the same name, so
      // this line is the only link between the two.
      id = R.id.action;
      // findChildViewById has a generic return type, so a view under this id that is not a
      // CTAButton fails here with ClassCastException rather than taking the missing-view path.
      CTAButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.caption;
      CaptionNote captionNote = ViewBindings.findChildViewById(rootView, id);
      if (captionNote == null) {
        break missingId;
      }

      id = R.id.info;
      InformationIllustration illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs only after all children are found; a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ActionCaptionBinding((ConstraintLayout) rootView, actionButton, captionNote,
          illustration, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
