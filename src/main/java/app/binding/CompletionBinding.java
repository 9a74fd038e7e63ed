/*
 * Looks up the done button, feedback text and navigation bar under a constraint-layout root and
 * keeps them as final fields. bind is the only way to build one, and it throws if any of the three
 * views is absent.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.text.FeedbackText;

public final class CompletionBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final CTAButton doneButton;

  public final FeedbackText feedbackText;

  public final NavBar2Level navBar;

  private CompletionBinding(ConstraintLayout root, CTAButton doneButton, FeedbackText feedbackText,
      NavBar2Level navBar) {
    this.root = root;
    this.doneButton = doneButton;
    this.feedbackText = feedbackText;
    this.navBar = navBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static CompletionBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried, so the
    // exception names the first missing view. For example, a layout without feedback_text fails
    // with a message ending in id/feedback_text.
    missingId: {
      id = R.id.done_btn;
      CTAButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      FeedbackText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      return new CompletionBinding((ConstraintLayout) rootView, doneButton, feedbackText, navBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
