/*
 * Binds the row_event layout. inflate creates the view tree and passes its root to bind, which
 * finds eight child views by id in a fixed order and keeps them in final fields for the caller to
 * fill. getRoot returns the inflated root so it can be added to a list or a parent. bind either
 * finds every view and returns a binding, or throws a NullPointerException that names the missing
 * id.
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

/** View binding for layout row_event: the views its screen reads. */
public final class RowEventBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.ImageView arrow;

  @NonNull
  public final android.widget.TextView caption;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.TextView label;

  @NonNull
  public final android.view.View rowContainer;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView value;

  private RowEventBinding(@NonNull View rootView, @NonNull android.widget.ImageView arrow, @NonNull android.widget.TextView caption, @NonNull android.widget.ImageView icon, @NonNull android.widget.ImageView image, @NonNull android.widget.TextView label, @NonNull android.view.View rowContainer, @NonNull android.widget.TextView subtitle, @NonNull android.widget.TextView value) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.caption = caption;
    this.icon = icon;
    this.image = image;
    this.label = label;
    this.rowContainer = rowContainer;
    this.subtitle = subtitle;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates without a parent, so layout_ attributes on the layout's root are not
    // turned into layout params. Callers that add the row to a list should pass the parent
    // instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEventBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still tells which lookup
    // failed. For example, if arrow and caption are found but icon is not, id is R.id.icon when
    // the exception is built.
    int id;
    missingId: {
      id = R.id.arrow;
      android.widget.ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.caption;
      android.widget.TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.icon;
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      android.widget.ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      android.widget.TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.row_container;
      android.view.View rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      android.widget.TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.value;
      android.widget.TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new RowEventBinding(rootView, arrow, caption, icon, image, label, rowContainer, subtitle, value);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message, using
    // the resources that the root view supplies.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
