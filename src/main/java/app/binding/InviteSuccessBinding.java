/*
 * Binds an invite success layout whose root is a FrameLayout, exposing the root again as container
 * alongside seven required child views. bind casts the root first, then looks up each child in a
 * fixed order. At the first id that is not found, it throws a NullPointerException naming that
 * id's resource.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melletix.R;
import com.melletix.bluerocket.view.buttons.SmallButton;

public final class InviteSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LottieAnimationView confetti;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SmallButton inviteAction;

  @NonNull
  public final SmallButton shareAction;

  @NonNull
  public final TextView title;

  private InviteSuccessBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView closeButton, @NonNull LottieAnimationView confetti,
      @NonNull TextView detail, @NonNull ImageView icon, @NonNull SmallButton inviteAction,
      @NonNull SmallButton shareAction, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.closeButton = closeButton;
    this.confetti = confetti;
    this.detail = detail;
    this.icon = icon;
    this.inviteAction = inviteAction;
    this.shareAction = shareAction;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any missing-id check is made.
      FrameLayout container = (FrameLayout) rootView;

      // The layout id is close, while the field is closeButton; renaming either side must keep
      // them matched here.
      id = R.id.close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confetti;
      LottieAnimationView confetti = ViewBindings.findChildViewById(rootView, id);
      if (confetti == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.invite_action;
      SmallButton inviteAction = ViewBindings.findChildViewById(rootView, id);
      if (inviteAction == null) {
        break missingId;
      }

      id = R.id.share_action;
      SmallButton shareAction = ViewBindings.findChildViewById(rootView, id);
      if (shareAction == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as container, so getRoot() and
      // container return the same view.
      return new InviteSuccessBinding((FrameLayout) rootView, container, closeButton, confetti,
          detail, icon, inviteAction, shareAction, title);
    }
    // id still holds the id whose lookup failed, for example the share_action id if that is the
    // first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
