/*
 * Holds references into a ConstraintLayout that shows three text views and two image views, each
 * looked up by id. bind resolves them in the order detail, host, title, verification_badge,
 * visibility. The private constructor runs only when all five are found, so every field is
 * non-null. The first id that cannot be found is turned into its resource name and thrown as a
 * NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class HostInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView host;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView verificationBadge;

  @NonNull
  public final TextView visibility;

  private HostInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView detail,
      @NonNull ImageView host, @NonNull TextView title, @NonNull ImageView verificationBadge,
      @NonNull TextView visibility) {
    this.rootView = rootView;
    this.detail = detail;
    this.host = host;
    this.title = title;
    this.verificationBadge = verificationBadge;
    this.visibility = visibility;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HostInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each assignment to id comes before its lookup, so on a break id names exactly the view that
    // was missing. For example, if title and visibility are both absent, the message names title.
    missingId: {
      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.host;
      ImageView host = ViewBindings.findChildViewById(rootView, id);
      if (host == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verification_badge;
      ImageView verificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (verificationBadge == null) {
        break missingId;
      }

      id = R.id.visibility;
      TextView visibility = ViewBindings.findChildViewById(rootView, id);
      if (visibility == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the lookups; a root of another type throws
      // ClassCastException here.
      return new HostInfoBinding((ConstraintLayout) rootView, detail, host, title, verificationBadge,
          visibility);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
