/*
 * Data-binding base for the R.layout.row_event row: it holds public references to the row's text
 * views, image views and containers, and a subclass supplies the constructor arguments. Being
 * abstract, it is instantiated only through a subclass. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the binding the
 * data-binding library creates for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

public abstract class RowEventBinding extends ViewDataBinding {
  @NonNull
  public final TextView caption;

  @NonNull
  public final RelativeLayout rowContainer;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ImageView image;

  /**
   * Passes the binding component, root and local field count to ViewDataBinding. Every view except
   * image arrives as an argument; image is looked up under the root by R.id.image.
   */
  protected RowEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView caption, RelativeLayout rowContainer, LinearLayout actionsLayout, TextView label,
      ImageView arrow, RelativeLayout iconContainer, ImageView icon, TextView subtitle,
      TextView title, TextView value, ImageView badgeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.caption = caption;
    this.rowContainer = rowContainer;
    this.actionsLayout = actionsLayout;
    this.label = label;
    this.arrow = arrow;
    this.iconContainer = iconContainer;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
    this.value = value;
    this.badgeIcon = badgeIcon;
    this.image = _root.findViewById(R.id.image);
  }

  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Uses the default component set on DataBindingUtil, so a caller without a component gets the
    // same result as passing that component to the overload below.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<RowEventBinding>inflateInternal(inflater, R.layout.row_event, parent, attachToParent, component);
  }
}
