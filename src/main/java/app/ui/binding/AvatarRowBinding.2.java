package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.theme.Id;
import res.Layout;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds Layout.avatarRow. Four children are required, and the root must be a ConstraintLayout.
 */
public final class AvatarRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AvatarIcon icon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private AvatarRowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView text,
      @NonNull AvatarIcon icon, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.text = text;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Field names differ from some ids: text is read from Id.primaryText, and titleText from
   * Id.captionText. icon and subtitleText match their ids.
   */
  @NonNull
  public static AvatarRowBinding bind(@NonNull View rootView) {
    int i;
    AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.primaryText);
    if (text == null) {
      i = Id.primaryText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AvatarIcon icon = (AvatarIcon) ViewBindings.findChildViewById(rootView, Id.icon);
    if (icon == null) {
      i = Id.icon;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.captionText);
    if (titleText == null) {
      i = Id.captionText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.subtitleText);
    if (subtitleText == null) {
      i = Id.subtitleText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The root cast runs last, only after all four lookups succeeded.
    return new AvatarRowBinding((ConstraintLayout) rootView, text, icon, titleText, subtitleText);
  }

  @NonNull
  public static AvatarRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent.
    final View v = inflater.inflate(Layout.avatarRow, parent, false);
    if (attachToParent) {
        parent.addView(v);
    }
    return bind(v);
  }
}
