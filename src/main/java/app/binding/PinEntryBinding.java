/*
 * Binds a ConstraintLayout root holding a guideline, a keypad view, a progress bar, an edit text
 * for the pin, two text views and a toolbar. bind searches for the seven by id and stops at the
 * first that is absent, throwing a NullPointerException with its resource name. Only when all are
 * found does the private constructor assign them, so every field of a built binding is non-null.
 * getRoot returns the root passed to bind, already cast to ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.melletix.R;
import com.melletix.view.KeypadView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class PinEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * keypadGuideline is a ConstraintLayout Guideline, an invisible positioning helper. bind still
   * requires it to be present under the id guideline_keypad.
   */
  @NonNull
  public final Guideline keypadGuideline;

  @NonNull
  public final KeypadView keypad;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final EditText pin;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * toolbar is the appcompat Toolbar, not a nav bar type. A layout that uses another class under
   * this id fails the assignment in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private PinEntryBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline keypadGuideline,
      @NonNull KeypadView keypad, @NonNull ProgressBar loading, @NonNull EditText pin,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.keypadGuideline = keypadGuideline;
    this.keypad = keypad;
    this.loading = loading;
    this.pin = pin;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The order below fixes which id is reported: if both keypad and pin are missing, id stops at
    // keypad.
    missingId: {
      id = R.id.guideline_keypad;
      Guideline keypadGuideline = ViewBindings.findChildViewById(rootView, id);
      if (keypadGuideline == null) {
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

      id = R.id.pin;
      EditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PinEntryBinding((ConstraintLayout) rootView, keypadGuideline, keypad, loading, pin,
          subtitle, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
