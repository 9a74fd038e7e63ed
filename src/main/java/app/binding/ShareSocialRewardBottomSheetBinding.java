/*
 * Binds the share-reward bottom sheet: inflate builds the layout, and bind looks up seven required
 * children in order under a CoordinatorLayout root. Those children are exposed as final fields:
 * three Buttons, three TextViews and one FrameLayout. The one-argument inflate delegates with no
 * parent and no attachment. A missing child aborts with a NullPointerException naming the first
 * absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class ShareSocialRewardBottomSheetBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView code;

  public final Button facebook;

  public final FrameLayout imageToShare;

  public final Button instagram;

  public final Button more;

  public final TextView shareDownload;

  public final TextView shareTitle;

  private ShareSocialRewardBottomSheetBinding(CoordinatorLayout rootView, TextView code,
      Button facebook, FrameLayout imageToShare, Button instagram, Button more,
      TextView shareDownload, TextView shareTitle) {
    this.rootView = rootView;
    this.code = code;
    this.facebook = facebook;
    this.imageToShare = imageToShare;
    this.instagram = instagram;
    this.more = more;
    this.shareDownload = shareDownload;
    this.shareTitle = shareTitle;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ShareSocialRewardBottomSheetBinding inflate(LayoutInflater inflater) {
    // This behaves like the three-argument form with a null parent, so the root's layout_*
    // attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  public static ShareSocialRewardBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. When attachToParent is true it is added
    // afterwards, which requires a non-null parent, and bind still receives the sheet root.
    View root = inflater.inflate(R.layout.fragment_share_social_reward_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShareSocialRewardBottomSheetBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      // The three Button children differ only by id, so a swapped id constant would compile and
      // wire the wrong button.
      id = R.id.facebook;
      Button facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.image_to_share;
      FrameLayout imageToShare = ViewBindings.findChildViewById(rootView, id);
      if (imageToShare == null) {
        break missingId;
      }

      id = R.id.instagram;
      Button instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.more;
      Button more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.share_download;
      TextView shareDownload = ViewBindings.findChildViewById(rootView, id);
      if (shareDownload == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      // The CoordinatorLayout cast is deferred until all seven lookups pass, so a wrong root type
      // shows up as ClassCastException, not as the missing-view message.
      return new ShareSocialRewardBottomSheetBinding((CoordinatorLayout) rootView, code, facebook,
          imageToShare, instagram, more, shareDownload, shareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
