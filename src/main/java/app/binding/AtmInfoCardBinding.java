/*
 * Holds typed references to a card layout with an action button, close and icon images, and title
 * and subtitle texts. The inflate overloads build the view tree from one layout resource and hand
 * it to bind. bind looks up the five children by id and returns the wrapper once all of them
 * exist, or throws with the resource name of the first one it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AtmInfoCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button action;

  public final AppCompatImageView close;

  public final AppCompatImageView icon;

  public final AppCompatTextView subtitle;

  public final AppCompatTextView title;

  private AtmInfoCardBinding(ConstraintLayout rootView, Button action, AppCompatImageView close,
      AppCompatImageView icon, AppCompatTextView subtitle, AppCompatTextView title) {
    this.rootView = rootView;
    this.action = action;
    this.close = close;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a parent and is never attached.
   */
  public static AtmInfoCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AtmInfoCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params. Attaching is
    // done by hand below, so bind always receives the layout root itself rather than the parent,
    // which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_verse_card_atm_info, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AtmInfoCardBinding bind(View rootView) {
    // Each lookup records its id first, so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.action;
      Button action = (Button) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AtmInfoCardBinding((ConstraintLayout) rootView, action, close, icon, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
