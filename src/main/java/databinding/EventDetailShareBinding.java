/*
 * Binds layout event_detail_share to five views: the link and linkCopy text views and the three
 * buttons buttonInviteGuest, buttonInviteWhatsapp and buttonShare. inflate builds the tree and
 * passes its root to bind. bind looks up the five by ID in order and throws at the first one
 * missing, so a binding it returns has every field set. Screens reach the views through these
 * fields and the root through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout event_detail_share: the views its screen reads. */
public final class EventDetailShareBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView link;

  @NonNull
  public final android.widget.TextView linkCopy;

  @NonNull
  public final android.widget.Button buttonInviteGuest;

  @NonNull
  public final android.widget.Button buttonInviteWhatsapp;

  @NonNull
  public final android.widget.Button buttonShare;

  /**
   * Private and reached only from bind, once every view has been found.
   */
  private EventDetailShareBinding(@NonNull View rootView, @NonNull android.widget.TextView link, @NonNull android.widget.TextView linkCopy, @NonNull android.widget.Button buttonInviteGuest, @NonNull android.widget.Button buttonInviteWhatsapp, @NonNull android.widget.Button buttonShare) {
    this.rootView = rootView;
    this.link = link;
    this.linkCopy = linkCopy;
    this.buttonInviteGuest = buttonInviteGuest;
    this.buttonInviteWhatsapp = buttonInviteWhatsapp;
    this.buttonShare = buttonShare;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDetailShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false even with a parent; the add to parent, if asked for, happens below.
    View root = inflater.inflate(R.layout.event_detail_share, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDetailShareBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the missing view.
    int id;
    // Labelled block: a failed lookup breaks to the error below and never builds a binding.
    missingId: {
      // First of five lookups in a fixed order; each searches the root's descendants and must find
      // its view.
      id = R.id.link;
      android.widget.TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.link_copy;
      android.widget.TextView linkCopy = ViewBindings.findChildViewById(rootView, id);
      if (linkCopy == null) {
        break missingId;
      }

      id = R.id.button_invite_guest;
      android.widget.Button buttonInviteGuest = ViewBindings.findChildViewById(rootView, id);
      if (buttonInviteGuest == null) {
        break missingId;
      }

      id = R.id.button_invite_whatsapp;
      android.widget.Button buttonInviteWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (buttonInviteWhatsapp == null) {
        break missingId;
      }

      // Last lookup; getting past it means all five views exist.
      id = R.id.button_share;
      android.widget.Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      // Every field gets a non-null view from the lookups above.
      return new EventDetailShareBinding(rootView, link, linkCopy, buttonInviteGuest, buttonInviteWhatsapp, buttonShare);
    }
    // The full resource name of the failing ID, e.g. the one for button_share if only it is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The error names only the first view not found; later IDs are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
