/*
 * Holds the root of page_ticket_qr and six views of it: the name and price texts, the image, the
 * status container, the status AvatarIcon and the status text. The one-argument inflate calls the
 * three-argument one, which inflates without attaching, adds the root to the parent only on
 * request, and passes the root to bind. bind finds the views by ID in field order and returns the
 * binding only if all six exist. Otherwise it throws, naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout page_ticket_qr: the views its screen reads. */
public final class PageTicketQrBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView ticketQrName;

  @NonNull
  public final android.widget.TextView ticketQrPrice;

  @NonNull
  public final android.widget.ImageView ticketQrImage;

  @NonNull
  public final android.view.View ticketQrStatusContainer;

  @NonNull
  public final com.melletix.bluerocket.view.avatars.AvatarIcon ticketQrStatusImage;

  @NonNull
  public final android.widget.TextView ticketQrStatusText;

  private PageTicketQrBinding(@NonNull View rootView, @NonNull android.widget.TextView ticketQrName, @NonNull android.widget.TextView ticketQrPrice, @NonNull android.widget.ImageView ticketQrImage, @NonNull android.view.View ticketQrStatusContainer, @NonNull com.melletix.bluerocket.view.avatars.AvatarIcon ticketQrStatusImage, @NonNull android.widget.TextView ticketQrStatusText) {
    this.rootView = rootView;
    this.ticketQrName = ticketQrName;
    this.ticketQrPrice = ticketQrPrice;
    this.ticketQrImage = ticketQrImage;
    this.ticketQrStatusContainer = ticketQrStatusContainer;
    this.ticketQrStatusImage = ticketQrStatusImage;
    this.ticketQrStatusText = ticketQrStatusText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root comes back detached and without
   * layout parameters from a parent.
   */
  @NonNull
  public static PageTicketQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageTicketQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout root itself, which bind
    // then searches; the parent is used only to build the root's layout parameters.
    View root = inflater.inflate(R.layout.page_ticket_qr, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageTicketQrBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception after a break names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.ticket_qr_name;
      android.widget.TextView ticketQrName = ViewBindings.findChildViewById(rootView, id);
      if (ticketQrName == null) {
        break missingId;
      }

      id = R.id.ticket_qr_price;
      android.widget.TextView ticketQrPrice = ViewBindings.findChildViewById(rootView, id);
      if (ticketQrPrice == null) {
        break missingId;
      }

      id = R.id.ticket_qr_image;
      android.widget.ImageView ticketQrImage = ViewBindings.findChildViewById(rootView, id);
      if (ticketQrImage == null) {
        break missingId;
      }

      id = R.id.ticket_qr_status_container;
      android.view.View ticketQrStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketQrStatusContainer == null) {
        break missingId;
      }

      id = R.id.ticket_qr_status_image;
      com.melletix.bluerocket.view.avatars.AvatarIcon ticketQrStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (ticketQrStatusImage == null) {
        break missingId;
      }

      id = R.id.ticket_qr_status_text;
      android.widget.TextView ticketQrStatusText = ViewBindings.findChildViewById(rootView, id);
      if (ticketQrStatusText == null) {
        break missingId;
      }

      // Unlike the FrameLayout bindings, the root is kept as a plain View, so this layout's root
      // may be any view type.
      return new PageTicketQrBinding(rootView, ticketQrName, ticketQrPrice, ticketQrImage, ticketQrStatusContainer, ticketQrStatusImage, ticketQrStatusText);
    }
    // Reached only after a break; getResourceName gives the name of the missing ID for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
