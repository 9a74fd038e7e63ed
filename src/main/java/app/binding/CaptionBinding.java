/*
 * Wraps a ConstraintLayout-rooted caption panel so callers get typed access to its action button,
 * caption note, close icon and illustration. bind walks the four ids in a fixed sequence against
 * an inflated root. The first lookup that returns null ends the walk and becomes a
 * NullPointerException; otherwise the four views and the root are stored in final fields for the
 * binding's lifetime.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.CaptionNote;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CaptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton actionButton;

  @NonNull
  public final CaptionNote caption;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final InformationIllustration info;

  private CaptionBinding(@NonNull ConstraintLayout rootView, @NonNull CTAButton actionButton,
      @NonNull CaptionNote caption, @NonNull AppCompatImageView closeButton,
      @NonNull InformationIllustration info) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.caption = caption;
    this.closeButton = closeButton;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Suppose close_button is absent while action_button and caption are present. The walk then
   * stops at the third lookup, the message names close_button, and info is never searched.
   */
  @NonNull
  public static CaptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_button;
      CTAButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.caption;
      CaptionNote caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.info;
      InformationIllustration info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; a different root type throws
      // ClassCastException rather than the missing-view error.
      return new CaptionBinding((ConstraintLayout) rootView, actionButton, caption, closeButton,
          info);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
