/*
 * Abstract data-binding base for a row layout that holds four views: a root ConstraintLayout, a
 * title, an icon and a subtitle. Subclasses pass these views in along with the ViewDataBinding
 * bookkeeping arguments.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class RowBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  protected RowBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
      @NonNull ImageView iconImage, @NonNull TextView subtitleText) {
    // The binding component, root view and local field count go straight to ViewDataBinding before
    // the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }
}
