package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

/**
 * Abstract data-binding holder for view_participants; instances come from inflateInternal, not
 * from direct construction here.
 */
public abstract class ViewParticipantsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order differs from field order (iconOne, frame, iconTwo, iconThree, titleText,
   * subtitleText); callers must follow this order or fields get swapped views.
   */
  protected ViewParticipantsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconOne, FrameLayout frame, ImageView iconTwo, ImageView iconThree,
      TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconOne = iconOne;
    this.frame = frame;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ViewParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.view_participants, root, attachToRoot, component);
  }
}
