package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.status.StatusLabel;
import h1.a_2;
import h1.b_2;
import app.ui.theme.Id;
import resources.Layout;

/**
 * Binding for an avatar with a status label and three texts, merged into its parent.
 */
public final class AvatarStatusTextBinding implements a_2 {
  /**
   * Set to the view passed to bind. After inflate that is the caller's parent, so getRoot hands
   * back a view this binding did not create.
   */
  @NonNull
  private final View root;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final StatusLabel status;

  @NonNull
  public final AppCompatTextView titleText;
  @NonNull
  public final AppCompatTextView subtitleText;

  private AvatarStatusTextBinding(@NonNull View rootView, @NonNull Avatar avatar,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView label,
      @NonNull StatusLabel status, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.root = rootView;
    this.avatar = avatar;
    this.container = container;
    this.label = label;
    this.status = status;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static AvatarStatusTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(Layout.avatarStatusText, parent);
    return bind(parent);
  }

  /**
   * Each ID is required. The first null result, in field order, throws a NullPointerException
   * carrying the resource name of that ID. Id.label is the only ID not shared with
   * AvatarStatusBinding.
   */
  @NonNull
  public static AvatarStatusTextBinding bind(@NonNull View rootView) {
    Avatar avatar = (Avatar) b_2.a(rootView, Id.avatar);
    if (avatar == null) {
      String missingId = rootView.getResources().getResourceName(Id.avatar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ConstraintLayout container = (ConstraintLayout) b_2.a(rootView, Id.container);
    if (container == null) {
      String missingId = rootView.getResources().getResourceName(Id.container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView label = (AppCompatTextView) b_2.a(rootView, Id.label);
    if (label == null) {
      String missingId = rootView.getResources().getResourceName(Id.label);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    StatusLabel status = (StatusLabel) b_2.a(rootView, Id.status);
    if (status == null) {
      String missingId = rootView.getResources().getResourceName(Id.status);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView titleText = (AppCompatTextView) b_2.a(rootView, Id.title);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(Id.title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView subtitleText = (AppCompatTextView) b_2.a(rootView, Id.subtitle);
    if (subtitleText == null) {
      String missingId = rootView.getResources().getResourceName(Id.subtitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AvatarStatusTextBinding(rootView, avatar, container, label, status, titleText,
        subtitleText);
  }
}
