/*
 * Declares the abstract data-binding class for the row_past_invites_in_progress layout, exposing
 * its root ConstraintLayout, a title, an icon and a subtitle. Both inflate methods end in
 * ViewDataBinding.inflateInternal, which inflates that layout and returns the concrete binding,
 * cast here to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melletix.R;

public abstract class PastInvitesInProgressBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView inviteTitle;

  @NonNull
  public final ImageView inviteIcon;

  @NonNull
  public final TextView inviteSubtitle;

  protected PastInvitesInProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView inviteTitle, ImageView inviteIcon,
      TextView inviteSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.inviteTitle = inviteTitle;
    this.inviteIcon = inviteIcon;
    this.inviteSubtitle = inviteSubtitle;
  }

  @NonNull
  public static PastInvitesInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one, then delegates to
    // the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PastInvitesInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: when it is true and root is non-null, the inflated row
    // is added to root.
    return (PastInvitesInProgressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_past_invites_in_progress, root, attachToRoot, component);
  }
}
