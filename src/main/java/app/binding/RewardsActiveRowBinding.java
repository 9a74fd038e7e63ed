/*
 * Binds a row layout with a title, a description and three Avatar views. inflate builds the row
 * from its layout resource and passes it to bind, which looks up the five children by id. bind
 * returns the wrapper, or throws naming the first id with no view. There is no single-argument
 * inflate, so callers must pass a parent, which may be null when attachToParent is false.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.Avatar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RewardsActiveRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView description;

  /**
   * icon1, icon2 and icon3 are separate required views, so a row whose layout has fewer than three
   * avatars cannot be bound.
   */
  public final Avatar icon1;

  public final Avatar icon2;

  public final Avatar icon3;

  public final AppCompatTextView title;

  private RewardsActiveRowBinding(ConstraintLayout rootView, AppCompatTextView description,
      Avatar icon1, Avatar icon2, Avatar icon3, AppCompatTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RewardsActiveRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind gets the inflated row, not the parent. A non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.row_rewards_active, parent, false);
    if (attachToParent) {
      // Adds the row as the parent's last child. A null parent with attachToParent true throws
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RewardsActiveRowBinding bind(View rootView) {
    // Each lookup records its id first, so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.description;
      AppCompatTextView description = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon1;
      Avatar icon1 = (Avatar) ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      Avatar icon2 = (Avatar) ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      Avatar icon3 = (Avatar) ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RewardsActiveRowBinding((ConstraintLayout) rootView, description, icon1, icon2,
          icon3, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
