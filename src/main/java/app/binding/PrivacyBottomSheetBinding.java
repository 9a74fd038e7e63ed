/*
 * Inflates and binds a LinearLayout bottom sheet with a title, a subtitle and two SettingsView
 * options for private and public visibility. Both inflate overloads end in bind, which resolves
 * the four children by ID. It stops at the first missing child and throws with its resource name;
 * otherwise it builds the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.view.SettingsView;

public final class PrivacyBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final SettingsView visibilityPrivate;

  @NonNull
  public final SettingsView visibilityPublic;

  private PrivacyBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull SettingsView visibilityPrivate,
      @NonNull SettingsView visibilityPublic) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
    this.visibilityPrivate = visibilityPrivate;
    this.visibilityPublic = visibilityPublic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached; passing parent still lets the inflater create
    // matching layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_privacy, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static PrivacyBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // The checks run in the order subtitle, title, visibility_private, visibility_public, and the
    // first absent view ends the block.
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.visibility_private;
      SettingsView visibilityPrivate = ViewBindings.findChildViewById(rootView, id);
      if (visibilityPrivate == null) {
        break missingId;
      }

      id = R.id.visibility_public;
      SettingsView visibilityPublic = ViewBindings.findChildViewById(rootView, id);
      if (visibilityPublic == null) {
        break missingId;
      }

      return new PrivacyBottomSheetBinding((LinearLayout) rootView, subtitle, title,
          visibilityPrivate, visibilityPublic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
