/*
 * Binds a ConstraintLayout root and three of its children: a CTAButton, a Guideline and an
 * InformationIllustration. bind finds each child by id in that order. It either builds the binding
 * or throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;

public final class FaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton faqButton;

  /**
   * A Guideline is a view too, so it must be present in the tree and is looked up like the others
   * even though it draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final InformationIllustration illustration;

  private FaqBinding(@NonNull ConstraintLayout rootView, @NonNull CTAButton faqButton,
      @NonNull Guideline guideline, @NonNull InformationIllustration illustration) {
    this.rootView = rootView;
    this.faqButton = faqButton;
    this.guideline = guideline;
    this.illustration = illustration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_action_faq;
      CTAButton faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.information_illustration;
      InformationIllustration illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      // The root cast happens last, so an absent child is reported before a wrong root type would
      // be.
      return new FaqBinding((ConstraintLayout) rootView, faqButton, guideline, illustration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
