/*
 * Holds the five views of a layout with a title, an autoresizing text and a body, for a
 * data-binding subclass that supplies them once through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melletix.view.AutoresizeTextView;

public abstract class AutoresizeTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final AutoresizeTextView autoresizeText;

  @NonNull
  public final RelativeLayout bodyContainer;

  @NonNull
  public final TextView bodyText;

  /**
   * Arguments bind by position, and the two TextViews and the two RelativeLayouts share types, so
   * swapping either pair compiles yet binds the wrong view.
   */
  protected AutoresizeTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, RelativeLayout titleContainer, AutoresizeTextView autoresizeText,
      RelativeLayout bodyContainer, TextView bodyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.titleContainer = titleContainer;
    this.autoresizeText = autoresizeText;
    this.bodyContainer = bodyContainer;
    this.bodyText = bodyText;
  }
}
