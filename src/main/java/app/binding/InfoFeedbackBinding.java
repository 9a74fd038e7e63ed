/*
 * Binds an info feedback screen under a ConstraintLayout root: a confirm button, a feedback text,
 * three info cells and a navbar. bind finds them by id in that order and throws a
 * NullPointerException with the resource name of the first absent id, so every public field of a
 * returned binding is set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.cells.InfoCell;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.text.FeedbackText;

public final class InfoFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton ctaOk;

  @NonNull
  public final FeedbackText infoFeedback;

  @NonNull
  public final InfoCell instantTransfer;

  /**
   * The three InfoCell fields come from ids with an info_ prefix: instantTransfer from
   * info_instant_transfer, limits from info_limits and protectedInfo from info_protected.
   */
  @NonNull
  public final InfoCell limits;

  @NonNull
  public final InfoCell protectedInfo;

  @NonNull
  public final NavBar2Level navBar;

  private InfoFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull CTAButton ctaOk,
      @NonNull FeedbackText infoFeedback, @NonNull InfoCell instantTransfer,
      @NonNull InfoCell limits, @NonNull InfoCell protectedInfo, @NonNull NavBar2Level navBar) {
    this.rootView = rootView;
    this.ctaOk = ctaOk;
    this.infoFeedback = infoFeedback;
    this.instantTransfer = instantTransfer;
    this.limits = limits;
    this.protectedInfo = protectedInfo;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoFeedbackBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Any null lookup jumps out of this block past the return, and id then holds the id of that
    // lookup for the message below.
    missingId: {
      id = R.id.cta_ok;
      CTAButton ctaOk = ViewBindings.findChildViewById(rootView, id);
      if (ctaOk == null) {
        break missingId;
      }

      id = R.id.info_feedback;
      FeedbackText infoFeedback = ViewBindings.findChildViewById(rootView, id);
      if (infoFeedback == null) {
        break missingId;
      }

      id = R.id.info_instant_transfer;
      InfoCell instantTransfer = ViewBindings.findChildViewById(rootView, id);
      if (instantTransfer == null) {
        break missingId;
      }

      id = R.id.info_limits;
      InfoCell limits = ViewBindings.findChildViewById(rootView, id);
      if (limits == null) {
        break missingId;
      }

      id = R.id.info_protected;
      InfoCell protectedInfo = ViewBindings.findChildViewById(rootView, id);
      if (protectedInfo == null) {
        break missingId;
      }

      // Looked up as nav_bar, with an underscore, not navbar.
      id = R.id.nav_bar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      // Reached only after all six lookups returned views. A root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      return new InfoFeedbackBinding((ConstraintLayout) rootView, ctaOk, infoFeedback,
          instantTransfer, limits, protectedInfo, navBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
