/*
 * Binds a LinearLayout screen with an illustration and a single call-to-action button. It looks up
 * both children by ID and throws if either one is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;

public final class InformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CTAButton actionButton;

  @NonNull
  public final InformationIllustration infoIllustration;

  private InformationBinding(@NonNull LinearLayout rootView, @NonNull CTAButton actionButton,
      @NonNull InformationIllustration infoIllustration) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.infoIllustration = infoIllustration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // The action view is checked before the info view, so when both are absent the error names
    // action.
    missingId: {
      id = R.id.action;
      CTAButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.info;
      InformationIllustration infoIllustration = ViewBindings.findChildViewById(rootView, id);
      if (infoIllustration == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new InformationBinding((LinearLayout) rootView, actionButton, infoIllustration);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, which the
    // exception message then appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
