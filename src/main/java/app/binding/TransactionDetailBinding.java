/*
 * Binds the transaction detail screen under a frame-layout root: a share button, a navigation
 * icon, a relative layout, an over-scroll container, the detail view and a loading spinner. bind
 * casts the root first, then resolves six child ids in order, throwing a NullPointerException that
 * names the first missing one. getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.presentation.home.tab.transactions.detail.TransactionDetailView;
import com.melletix.view.OverScrollView;
import com.melletix.view.materialmenu.MaterialMenuView;

public final class TransactionDetailBinding implements ViewBinding {
  private final FrameLayout root;

  /**
   * Holds the same view object as root, since bind passes rootView for both.
   */
  public final FrameLayout frame;

  public final ImageButton shareButton;

  public final RelativeLayout detailLayout;

  public final MaterialMenuView navigationIcon;

  public final OverScrollView overScrollView;

  public final TransactionDetailView transactionDetail;

  public final ProgressBar transactionLoading;

  private TransactionDetailBinding(FrameLayout root, FrameLayout frame, ImageButton shareButton,
      RelativeLayout detailLayout, MaterialMenuView navigationIcon,
      OverScrollView overScrollView, TransactionDetailView transactionDetail,
      ProgressBar transactionLoading) {
    this.root = root;
    this.frame = frame;
    this.shareButton = shareButton;
    this.detailLayout = detailLayout;
    this.navigationIcon = navigationIcon;
    this.overScrollView = overScrollView;
    this.transactionDetail = transactionDetail;
    this.transactionLoading = transactionLoading;
  }

  public static TransactionDetailBinding bind(View rootView) {
    // This cast runs before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even when children are also absent.
    FrameLayout frame = (FrameLayout) rootView;

    int id;
    // Each null lookup breaks here with id left at the failed id. For example, with button_share
    // and detail_layout found but navigation_icon absent, the message names navigation_icon and
    // the last three ids are not searched.
    missingId: {
      id = R.id.button_share;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.navigation_icon;
      MaterialMenuView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.overscroll_view;
      OverScrollView overScrollView = ViewBindings.findChildViewById(rootView, id);
      if (overScrollView == null) {
        break missingId;
      }

      id = R.id.transaction_detail;
      TransactionDetailView transactionDetail = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetail == null) {
        break missingId;
      }

      id = R.id.transaction_loading;
      ProgressBar transactionLoading = ViewBindings.findChildViewById(rootView, id);
      if (transactionLoading == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, because the same cast already succeeded above.
      return new TransactionDetailBinding((FrameLayout) rootView, frame, shareButton, detailLayout,
          navigationIcon, overScrollView, transactionDetail, transactionLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
