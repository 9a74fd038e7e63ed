/*
 * Holds typed references to an info card's root layout, title, icon, subtitle and footer views for
 * data binding. The class is abstract, so a subclass supplies these views through the protected
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class InfoCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  protected InfoCardBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
      @NonNull ImageView iconImage, @NonNull TextView subtitleText, @NonNull TextView footerText) {
    // Java requires the superclass call first; ViewDataBinding sizes its per-field observer
    // storage from _localFieldCount before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }
}
