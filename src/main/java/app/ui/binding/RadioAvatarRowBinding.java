/*
 * Binds a LinearLayout row that holds a radio button, an avatar and two text views. bind resolves
 * the four children in order and throws a NullPointerException naming the first missing id.
 * inflate inflates the row detached, adds it to the parent only on request, and then binds it.
 * getRoot returns the row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import com.melletix.bluerocket.view.avatars.Avatar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioAvatarRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton radioButton;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Only stores the references; all validation happens in bind before this constructor is called.
   */
  private RadioAvatarRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton radioButton, @NonNull Avatar avatar,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.avatar = avatar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioAvatarRowBinding bind(@NonNull View rootView) {
    // Set just before each throw so that the message can include the failing id's resource name.
    int i;
    // Requires an AppCompatRadioButton specifically, so a plain RadioButton with this id causes
    // ClassCastException here.
    AppCompatRadioButton radioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, Id.radioButton);
    if (radioButton == null) {
      i = Id.radioButton;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    Avatar avatar = (Avatar) ViewBindings.findChildViewById(rootView, Id.avatar);
    if (avatar == null) {
      i = Id.avatar;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The titleText field is filled from the view with id Id.primaryText.
    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.primaryText);
    if (titleText == null) {
      i = Id.primaryText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The subtitle is the last child checked, so it is reported only when all three earlier
    // lookups have succeeded.
    AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.subtitleText);
    if (subtitleText == null) {
      i = Id.subtitleText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The root must be a LinearLayout, because it is cast to one here.
    return new RadioAvatarRowBinding((LinearLayout) rootView, radioButton, avatar, titleText,
        subtitleText);
  }

  @NonNull
  public static RadioAvatarRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params. The row is added by hand when
    // attachToParent is true, and the detached view is what gets bound.
    final View v = inflater.inflate(Layout.radioAvatarRow, parent, false);
    if (attachToParent) {
        parent.addView(v);
    }
    return bind(v);
  }
}
