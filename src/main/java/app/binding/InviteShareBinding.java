/*
 * Binds a ConstraintLayout root to seven children: two Buttons, an ImageButton, a LinearLayout and
 * three TextViews. bind searches for each id in a fixed order and leaves the labeled block at the
 * first miss, throwing with that id's resource name. Otherwise it passes every reference to the
 * private constructor. The binding only stores references and attaches no listeners, so callers
 * wire behaviour through the public fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class InviteShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button inviteGuestButton;

  @NonNull
  public final Button inviteWhatsappButton;

  /**
   * Typed as ImageButton, not Button, matching the view found under button_share; a field type
   * that differs from the layout's view type fails with ClassCastException at lookup.
   */
  @NonNull
  public final ImageButton shareButton;

  /**
   * Looked up separately from the three buttons; each lookup searches the root's descendants, so
   * nesting the buttons inside this layout does not affect their own lookups.
   */
  @NonNull
  public final LinearLayout inviteButtons;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView linkCopy;

  @NonNull
  public final TextView titleInvite;

  private InviteShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button inviteGuestButton, @NonNull Button inviteWhatsappButton,
      @NonNull ImageButton shareButton, @NonNull LinearLayout inviteButtons,
      @NonNull TextView link, @NonNull TextView linkCopy, @NonNull TextView titleInvite) {
    this.rootView = rootView;
    this.inviteGuestButton = inviteGuestButton;
    this.inviteWhatsappButton = inviteWhatsappButton;
    this.shareButton = shareButton;
    this.inviteButtons = inviteButtons;
    this.link = link;
    this.linkCopy = linkCopy;
    this.titleInvite = titleInvite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteShareBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_invite_guest;
      Button inviteGuestButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteGuestButton == null) {
        break missingId;
      }

      id = R.id.button_invite_whatsapp;
      Button inviteWhatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteWhatsappButton == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.invite_buttons;
      LinearLayout inviteButtons = ViewBindings.findChildViewById(rootView, id);
      if (inviteButtons == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.link_copy;
      TextView linkCopy = ViewBindings.findChildViewById(rootView, id);
      if (linkCopy == null) {
        break missingId;
      }

      id = R.id.title_invite;
      TextView titleInvite = ViewBindings.findChildViewById(rootView, id);
      if (titleInvite == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The argument order must match the
      // constructor's parameter order, since two Buttons and three TextViews share types and a
      // swap would still compile.
      return new InviteShareBinding((ConstraintLayout) rootView, inviteGuestButton,
          inviteWhatsappButton, shareButton, inviteButtons, link, linkCopy, titleInvite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
