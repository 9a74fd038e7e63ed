/*
 * Wraps a layout whose root is a FrameLayout and exposes that same object both as the root and as
 * frame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final FrameLayout frame;

	private LoadingBinding(@NonNull final FrameLayout rootView,
			@NonNull final FrameLayout frame) {
		this.rootView = rootView;
		this.frame = frame;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoadingBinding bind(@NonNull final View rootView) {
		// Rejects null explicitly because there is no child lookup that could fail first. A root
		// that is not a FrameLayout fails at the cast below.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		final FrameLayout frame = (FrameLayout) rootView;

		return new LoadingBinding((FrameLayout) rootView, frame);
	}
}
