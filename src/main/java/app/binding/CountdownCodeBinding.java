/*
 * Binds a RelativeLayout containing a code entry field, a countdown text, a countdown action text,
 * a detail text and a more button. bind resolves the five children by id in field order. The first
 * one it cannot find stops the search and is named in a NullPointerException, so a caller gets
 * either a fully populated wrapper or none.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CountdownCodeBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Comes from a third-party edit text library. The view with this id in the layout must be a
   * MaterialEditText or a subclass, or the cast in bind fails.
   */
  public final MaterialEditText code;

  public final TextView countdown;

  public final TextView countdownAction;

  public final TextView detail;

  public final ImageButton more;

  private CountdownCodeBinding(RelativeLayout rootView, MaterialEditText code, TextView countdown,
      TextView countdownAction, TextView detail, ImageButton more) {
    this.rootView = rootView;
    this.code = code;
    this.countdown = countdown;
    this.countdownAction = countdownAction;
    this.detail = detail;
    this.more = more;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CountdownCodeBinding bind(View rootView) {
    // Each lookup records its id first, so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.code;
      MaterialEditText code = (MaterialEditText) ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.countdown;
      TextView countdown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      // The layout id is countdown_action in snake case. Renaming it in the layout removes this
      // R.id constant, so this line must change with it.
      id = R.id.countdown_action;
      TextView countdownAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownAction == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      return new CountdownCodeBinding((RelativeLayout) rootView, code, countdown, countdownAction,
          detail, more);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
