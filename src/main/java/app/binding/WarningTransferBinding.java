/*
 * Inflates or binds a transfer warning view: a continue button, feedback text and a profile link
 * under a relative-layout root. Both inflate overloads end in bind. bind looks up the three ids in
 * order and throws a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.buttons.TextLink;
import com.melletix.bluerocket.view.text.FeedbackText;

public final class WarningTransferBinding implements ViewBinding {
  private final RelativeLayout root;

  public final CTAButton continueTransferButton;

  public final FeedbackText feedbackText;

  public final TextLink viewProfileLink;

  private WarningTransferBinding(RelativeLayout root, CTAButton continueTransferButton,
      FeedbackText feedbackText, TextLink viewProfileLink) {
    this.root = root;
    this.continueTransferButton = continueTransferButton;
    this.feedbackText = feedbackText;
    this.viewProfileLink = viewProfileLink;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   */
  public static WarningTransferBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WarningTransferBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_warning_user_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WarningTransferBinding bind(View rootView) {
    int id;
    // A null lookup breaks here with id at the failed id. For example, if view_profile is missing
    // after the other two were found, the message ends in id/view_profile.
    missingId: {
      id = R.id.continue_transfer;
      CTAButton continueTransferButton = ViewBindings.findChildViewById(rootView, id);
      if (continueTransferButton == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      FeedbackText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.view_profile;
      TextLink viewProfileLink = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileLink == null) {
        break missingId;
      }

      return new WarningTransferBinding((RelativeLayout) rootView, continueTransferButton,
          feedbackText, viewProfileLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
