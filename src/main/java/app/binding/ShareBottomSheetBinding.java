/*
 * Binds a share bottom sheet whose CoordinatorLayout root holds two settings rows, one for sharing
 * an image and one for a link. inflate creates the view from fragment_invite_share_bottom_sheet
 * and passes it to bind. bind needs both rows and throws, naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.view.SettingsView;

public final class ShareBottomSheetBinding implements ViewBinding {
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final CoordinatorLayout coordinator;

	@NonNull
	public final SettingsView shareImage;

	@NonNull
	public final SettingsView shareLink;

	private ShareBottomSheetBinding(@NonNull final CoordinatorLayout rootView,
			@NonNull final CoordinatorLayout coordinator,
			@NonNull final SettingsView shareImage, @NonNull final SettingsView shareLink) {
		this.rootView = rootView;
		this.coordinator = coordinator;
		this.shareImage = shareImage;
		this.shareLink = shareLink;
	}

	@Override
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ShareBottomSheetBinding bind(@NonNull final View rootView) {
		int id;
		missingId: {
			// The root is cast before any lookup, so a root that is not a CoordinatorLayout fails
			// with ClassCastException even when both rows exist. coordinator and the private root
			// are the same object.
			final CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
			id = R.id.share_image;
			final SettingsView shareImage = ViewBindings.findChildViewById(rootView, id);
			if (shareImage != null) {
				id = R.id.share_link;
				final SettingsView shareLink = ViewBindings.findChildViewById(rootView, id);
				if (shareLink != null) {
					return new ShareBottomSheetBinding((CoordinatorLayout) rootView, coordinator, shareImage,
							shareLink);
				}
				// Only the share_link failure needs this break. When share_image is null, the if
				// is skipped and control falls off the end of the block with id still set to
				// share_image.
				break missingId;
			}
		}
		final String name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}

	@NonNull
	public static ShareBottomSheetBinding inflate(@NonNull final LayoutInflater inflater) {
		return ShareBottomSheetBinding.inflate(inflater, (ViewGroup) null, false);
	}

	@NonNull
	public static ShareBottomSheetBinding inflate(@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent, final boolean attachToParent) {
		final View view = inflater.inflate(R.layout.fragment_invite_share_bottom_sheet, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return ShareBottomSheetBinding.bind(view);
	}
}
