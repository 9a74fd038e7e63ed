/*
 * Collects the passcode screen's views under a linear-layout root: the entry field, a custom
 * keypad, a progress bar, a title, two images and the forgot-passcode text. bind resolves the
 * seven ids one after another and returns a binding only when every one is found. Otherwise it
 * throws, naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.view.KeypadView;

public final class PasscodeBinding2 implements ViewBinding {
  private final LinearLayout root;

  public final TextView forgotPasscodeButton;

  public final KeypadView keypad;

  public final ProgressBar loading;

  public final EditText passcode;

  public final TextView title;

  public final ImageView userAvatar;

  public final ImageView verseLogo;

  private PasscodeBinding2(LinearLayout root, TextView forgotPasscodeButton, KeypadView keypad,
      ProgressBar loading, EditText passcode, TextView title, ImageView userAvatar,
      ImageView verseLogo) {
    this.root = root;
    this.forgotPasscodeButton = forgotPasscodeButton;
    this.keypad = keypad;
    this.loading = loading;
    this.passcode = passcode;
    this.title = title;
    this.userAvatar = userAvatar;
    this.verseLogo = verseLogo;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Lookup order matters only for the error message. If both loading and title are missing, the
   * throw names loading because it is tried first.
   */
  public static PasscodeBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_forgot_passcode;
      TextView forgotPasscodeButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasscodeButton == null) {
        break missingId;
      }

      id = R.id.keypad;
      KeypadView keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.passcode;
      EditText passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.verse_logo;
      ImageView verseLogo = ViewBindings.findChildViewById(rootView, id);
      if (verseLogo == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view exception.
      return new PasscodeBinding2((LinearLayout) rootView, forgotPasscodeButton, keypad, loading,
          passcode, title, userAvatar, verseLogo);
    }
    // id still holds the value from the failed lookup here. Every break reaches this line, and
    // none reaches the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
