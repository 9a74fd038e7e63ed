/*
 * Binds the three required views of fragment_error_screen: a TextView action, an AvatarIcon and a
 * FeedbackText. inflate builds the tree and passes its root to bind, which looks them up in the
 * order action, avatar, texts and wraps them in an unchangeable instance. A missing view makes
 * bind throw a NullPointerException naming the first absent id, so callers never receive a partly
 * bound object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_error_screen: the views its screen reads. */
public final class FragmentErrorScreenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Must be a TextView in the layout. A different widget type under this id fails with a
   * ClassCastException at the lookup in bind, not with the missing-view error.
   */
  @NonNull
  public final android.widget.TextView action;

  @NonNull
  public final com.melletix.bluerocket.view.avatars.AvatarIcon avatar;

  @NonNull
  public final com.melletix.bluerocket.view.text.FeedbackText texts;

  private FragmentErrorScreenBinding(@NonNull View rootView, @NonNull android.widget.TextView action, @NonNull com.melletix.bluerocket.view.avatars.AvatarIcon avatar, @NonNull com.melletix.bluerocket.view.text.FeedbackText texts) {
    this.rootView = rootView;
    this.action = action;
    this.avatar = avatar;
    this.texts = texts;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller places getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorScreenBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block whose normal exit is the return inside it; only a break reaches the throw
    // below.
    missingId: {
      id = R.id.action;
      android.widget.TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.avatar;
      com.melletix.bluerocket.view.avatars.AvatarIcon avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.texts;
      com.melletix.bluerocket.view.text.FeedbackText texts = ViewBindings.findChildViewById(rootView, id);
      if (texts == null) {
        break missingId;
      }

      return new FragmentErrorScreenBinding(rootView, action, avatar, texts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
