/*
 * Abstract data-binding class for the participants layout, holding six child views as final fields
 * that its protected constructor assigns. Both inflate overloads go through
 * ViewDataBinding.inflateInternal with the view_participants layout. The shorter overload passes
 * DataBindingUtil's default component.
 */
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

public abstract class ViewParticipantsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView guest1;

  @NonNull
  public final ImageView participant3;

  @NonNull
  public final ImageView participant2;

  @NonNull
  public final TextView guestCount;

  @NonNull
  public final TextView participantsLabel;

  /**
   * Parameter order differs from field order (guest1, frame, participant2, participant3, participantsLabel,
   * guestCount); callers must follow this order or fields get swapped views.
   */
  protected ViewParticipantsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView guest1, FrameLayout frame, ImageView participant2, ImageView participant3,
      TextView participantsLabel, TextView guestCount) {
    // The component, root and local field count are handed to ViewDataBinding before any child
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.guest1 = guest1;
    this.frame = frame;
    this.participant2 = participant2;
    this.participant3 = participant3;
    this.participantsLabel = participantsLabel;
    this.guestCount = guestCount;
  }

  @NonNull
  public static ViewParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates view_participants and returns a concrete binding for it, typed as
    // this abstract class. When attachToRoot is true, the inflater adds the view to root.
    return inflateInternal(inflater, R.layout.view_participants, root, attachToRoot, component);
  }
}
