/*
 * Holds the four views of a switch settings row for data binding. The class is abstract, so a
 * subclass maps the views and passes them to the protected constructor, which forwards the binding
 * component, root and local field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchSettingsBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView label;

  @NonNull
  public final Switch toggle;

  protected SwitchSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Switch toggle, @NonNull RelativeLayout container, @NonNull TextView detail,
      @NonNull TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.detail = detail;
    this.label = label;
    this.toggle = toggle;
  }
}
