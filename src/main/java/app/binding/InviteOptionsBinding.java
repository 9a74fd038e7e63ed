/*
 * Inflates R.layout.fragment_invite_options_bottom_sheet, or binds an existing view, and exposes
 * its invite and share cells from a LinearLayout root. Both inflate overloads end in bind, which
 * finds invite and then share and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.ActionCell;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InviteOptionsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ActionCell invite;

  public final ActionCell share;

  private InviteOptionsBinding(LinearLayout rootView, ActionCell invite, ActionCell share) {
    this.rootView = rootView;
    this.invite = invite;
    this.share = share;
  }

  public static InviteOptionsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.invite;
      ActionCell invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.share;
      ActionCell share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      return new InviteOptionsBinding((LinearLayout) rootView, invite, share);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InviteOptionsBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  public static InviteOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching the view; addView
    // attaches it only when asked. attachToParent set to true with a null parent ends in a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_invite_options_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
