/*
 * Binds a layout rooted at a FrameLayout and exposes its description text, its two connect
 * controls and its more button as typed fields. bind looks up each child by ID in field order and
 * throws at the first one missing, so it never returns a partly filled binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConnectOptionsBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView connectDescription;

  public final LinearLayout googleConnect;

  // Same view as the root, exposed as a layout of its own.
  public final FrameLayout container;

  public final CTAButton manualConnect;

  public final ImageButton more;

  private ConnectOptionsBinding(FrameLayout rootView, TextView connectDescription,
      LinearLayout googleConnect, FrameLayout container, CTAButton manualConnect,
      ImageButton more) {
    this.rootView = rootView;
    this.connectDescription = connectDescription;
    this.googleConnect = googleConnect;
    this.container = container;
    this.manualConnect = manualConnect;
    this.more = more;
  }

  public static ConnectOptionsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.connect_description;
      TextView connectDescription = ViewBindings.findChildViewById(rootView, id);
      if (connectDescription == null) {
        break missingId;
      }

      id = R.id.google_connect;
      LinearLayout googleConnect = ViewBindings.findChildViewById(rootView, id);
      if (googleConnect == null) {
        break missingId;
      }

      // The root is cast only after connect_description and google_connect are found. If one of
      // those is missing, it is reported before a wrong root type can raise ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.manual_connect;
      CTAButton manualConnect = ViewBindings.findChildViewById(rootView, id);
      if (manualConnect == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      return new ConnectOptionsBinding(container, connectDescription, googleConnect, container,
          manualConnect, more);
    }
    // If manual_connect is absent, control leaves the labeled block with id equal to
    // R.id.manual_connect, and the NullPointerException below names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
