/*
 * Binds a permission button row whose root ConstraintLayout also serves as its container, and
 * which holds a close icon, an icon and a text view. inflate builds the row from its layout
 * resource, adds it to a parent when asked, and hands it to bind. bind finds the three child views
 * by id and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class PermissionButtonBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Points to the same object as rootView, so getRoot and container return one view.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private PermissionButtonBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull ImageView close,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout container,
      @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.close = close;
    this.container = container;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the returned view is the row itself, the root that bind expects.
   * The parent still supplies layout params, and the row is added to it afterwards if requested.
   */
  @NonNull
  public static PermissionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_permission_button, parent, false);
    if (attachToParent) {
      // The parent is used without a null check here, so attachToParent true needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionButtonBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; the container step changes no id because it needs no
    // lookup.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // the root view itself serves as the container
      androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The same root is passed twice, once as the binding root and once as container.
      return new PermissionButtonBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          close, container, icon, text);
    }
    // For example, a row without a text view reports a name ending in id/text, since that was the
    // last id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
