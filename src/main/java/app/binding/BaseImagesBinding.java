/*
 * Base for data-binding classes over a layout with a primary and a secondary image, exposing both
 * views as final fields. Subclasses supply the two views through the constructor, which passes its
 * first three arguments on to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseImagesBinding extends ViewDataBinding {
  public final ImageView primaryImage;

  public final ImageView secondaryImage;

  protected BaseImagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView primaryImage, ImageView secondaryImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryImage = primaryImage;
    this.secondaryImage = secondaryImage;
  }
}
