/*
 * Binds a passcode entry screen under a ConstraintLayout root: a title, an input field, a custom
 * keypad, a loading spinner, a forgot-passcode text, a toolbar nav bar and a guideline. bind finds
 * the seven children one by one in a fixed order and returns a holder only when all are present.
 * Otherwise it throws a NullPointerException naming the first ID it could not find.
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
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.KeypadView;

public final class PasscodeBinding4 implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView forgotPasscode;

	@NonNull
	public final Guideline keypadGuideline;

	@NonNull
	public final KeypadView keypad;

	@NonNull
	public final ProgressBar loading;

	@NonNull
	public final EditText passcodeInput;

	@NonNull
	public final TextView title;

	@NonNull
	public final NavBar2Level toolbar;

	private PasscodeBinding4(@NonNull final ConstraintLayout rootView,
			@NonNull final TextView forgotPasscode, @NonNull final Guideline keypadGuideline,
			@NonNull final KeypadView keypad, @NonNull final ProgressBar loading,
			@NonNull final EditText passcodeInput, @NonNull final TextView title,
			@NonNull final NavBar2Level toolbar) {
		this.rootView = rootView;
		this.forgotPasscode = forgotPasscode;
		this.keypadGuideline = keypadGuideline;
		this.keypad = keypad;
		this.loading = loading;
		this.passcodeInput = passcodeInput;
		this.title = title;
		this.toolbar = toolbar;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PasscodeBinding4 bind(@NonNull final View rootView) {
		int id;
		// id is overwritten before every lookup, so at the break it still names the failed view.
		// For example, a layout without R.id.passcode breaks after the loading lookup succeeds and
		// reports passcode, leaving title and toolbar unchecked.
		missingId: {
			id = R.id.btn_forgot_passcode;
			final TextView forgotPasscode = ViewBindings.findChildViewById(rootView, id);
			if (forgotPasscode != null) {
				id = R.id.guideline_keypad;
				// The Guideline is a ConstraintLayout helper view, but it must still carry the
				// guideline_keypad ID in the layout or bind fails.
				final Guideline keypadGuideline = ViewBindings.findChildViewById(rootView, id);
				if (keypadGuideline != null) {
					id = R.id.keypad;
					final KeypadView keypad = ViewBindings.findChildViewById(rootView, id);
					if (keypad != null) {
						id = R.id.loading;
						final ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
						if (loading != null) {
							id = R.id.passcode;
							// Field names differ from IDs here: passcodeInput comes from
							// R.id.passcode and forgotPasscode from R.id.btn_forgot_passcode.
							// Renaming either ID means changing the matching lookup.
							final EditText passcodeInput = ViewBindings.findChildViewById(rootView, id);
							if (passcodeInput != null) {
								id = R.id.title;
								final TextView title = ViewBindings.findChildViewById(rootView, id);
								if (title != null) {
									id = R.id.toolbar;
									final NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
									if (toolbar != null) {
										return new PasscodeBinding4((ConstraintLayout) rootView, forgotPasscode,
												keypadGuideline, keypad, loading, passcodeInput, title, toolbar);
									}
									break missingId;
								}
								break missingId;
							}
							break missingId;
						}
						break missingId;
					}
					break missingId;
				}
				break missingId;
			}
		}
		final String name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
