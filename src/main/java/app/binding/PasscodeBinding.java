/*
 * Holds typed references to the passcode screen under a ConstraintLayout root: an EditText with
 * title and subtitle TextViews, a KeypadView, a Guideline, a ProgressBar, a CaptionNote, a
 * TextView read as forgotPasscodeButton and a NavBar2Level toolbar. bind performs nine lookups in
 * a fixed order. It either returns a binding with all of them set or throws naming the first
 * missing ID. Some field names differ from their IDs; for example, forgotPasscodeButton is read
 * from R.id.btn_forgot_passcode, so a search by ID string will not find the field.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.info_communication.CaptionNote;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.KeypadView;

public final class PasscodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView forgotPasscodeButton;

  @NonNull
  public final CaptionNote disclaimer;

  /**
   * A Guideline is a ConstraintLayout helper view that draws nothing. It is still required here:
   * its absence makes bind throw like any other missing child.
   */
  @NonNull
  public final Guideline guidelineKeypad;

  @NonNull
  public final KeypadView keypad;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final EditText passcode;

  @NonNull
  public final TextView passcodeTitle;

  @NonNull
  public final TextView subtitle;

  /**
   * Typed as NavBar2Level though named toolbar, matching R.id.toolbar in the layout.
   */
  @NonNull
  public final NavBar2Level toolbar;

  private PasscodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView forgotPasscodeButton, @NonNull CaptionNote disclaimer,
      @NonNull Guideline guidelineKeypad, @NonNull KeypadView keypad, @NonNull ProgressBar loading,
      @NonNull EditText passcode, @NonNull TextView passcodeTitle, @NonNull TextView subtitle,
      @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.forgotPasscodeButton = forgotPasscodeButton;
    this.disclaimer = disclaimer;
    this.guidelineKeypad = guidelineKeypad;
    this.keypad = keypad;
    this.loading = loading;
    this.passcode = passcode;
    this.passcodeTitle = passcodeTitle;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasscodeBinding bind(@NonNull View rootView) {
    // Holds each ID just before its lookup, which lets a single throw site report whichever of the
    // nine failed. For example, a layout lacking keypad breaks at the fourth lookup and the
    // message names keypad.
    int id;
    missingId: {
      id = R.id.btn_forgot_passcode;
      TextView forgotPasscodeButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasscodeButton == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      CaptionNote disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.guideline_keypad;
      Guideline guidelineKeypad = ViewBindings.findChildViewById(rootView, id);
      if (guidelineKeypad == null) {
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

      id = R.id.passcode_title;
      TextView passcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every argument here was checked non-null above; only the cast of the root to
      // ConstraintLayout can still fail.
      return new PasscodeBinding((ConstraintLayout) rootView, forgotPasscodeButton, disclaimer,
          guidelineKeypad, keypad, loading, passcode, passcodeTitle, subtitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
